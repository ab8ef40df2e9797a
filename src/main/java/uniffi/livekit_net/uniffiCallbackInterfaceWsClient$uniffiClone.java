/*
 * Returns a new handle for the same WsClient entry by cloning the given handle in the
 * CallbackConverterBaseAlt map, so each of the two handles can be freed on its own.
 */
package uniffi.livekit_net;


public final class uniffiCallbackInterfaceWsClient$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceWsClient$uniffiClone INSTANCE = new uniffiCallbackInterfaceWsClient$uniffiClone();

   private uniffiCallbackInterfaceWsClient$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      return CallbackConverterBaseAlt.CALLBACK_HANDLE_MAP.cloneHandle(uniffiHandle);
   }
}
