/*
 * Returns a new handle for the same HttpClient entry by cloning the given handle in
 * CALLBACK_HANDLE_MAP, so each of the two handles can be freed on its own.
 */
package uniffi.livekit_net;


public final class uniffiCallbackInterfaceHttpClient$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceHttpClient$uniffiClone INSTANCE = new uniffiCallbackInterfaceHttpClient$uniffiClone();

   private uniffiCallbackInterfaceHttpClient$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      return CallbackConverterBase.CALLBACK_HANDLE_MAP.cloneHandle(uniffiHandle);
   }
}
