/*
 * Free handler for the delegate callbacks: removes the given handle from the
 * CallbackHandles.handleMap that the callback handlers read from.
 */
package io.livekit.uniffi;

public final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree implements UniffiCallbackInterfaceFree {
  public static final uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree INSTANCE = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree();

  private uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$uniffiFree() {}
  @Override
public void callback(long handle) {
    CallbackHandles.handleMap.remove(handle);
  }

}
