/*
 * Clone handler for the delegate callbacks: inserts the given handle into
 * CallbackHandles.handleMap and returns whatever value insert produces.
 */
package io.livekit.uniffi;


public final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone implements UniffiCallbackInterfaceClone {
  public static final uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone INSTANCE = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone();

  private uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiClone() {}
  @Override
public long callback(long handle) throws InternalException {
    return CallbackHandles.handleMap.insert(handle);
  }

}
