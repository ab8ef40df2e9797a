/*
 * Returns a new handle for the same WsConnection entry by cloning the given handle in
 * HandleConverterBase.HANDLE_MAP, so each of the two handles can be freed separately.
 */
package uniffi.livekit_net;


public final class uniffiCallbackInterfaceWsConnection$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceWsConnection$uniffiClone INSTANCE = new uniffiCallbackInterfaceWsConnection$uniffiClone();

   private uniffiCallbackInterfaceWsConnection$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      return HandleConverterBase.HANDLE_MAP.cloneHandle(uniffiHandle);
   }
}
