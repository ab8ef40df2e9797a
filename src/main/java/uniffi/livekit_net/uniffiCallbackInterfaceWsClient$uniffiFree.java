/*
 * Removes the WsClient registered under the given handle from the CallbackConverterBaseAlt map
 * when Rust releases it, so that handle must not be used afterwards.
 */
package uniffi.livekit_net;

public final class uniffiCallbackInterfaceWsClient$uniffiFree implements UniffiCallbackInterfaceFree {
   public static final uniffiCallbackInterfaceWsClient$uniffiFree INSTANCE = new uniffiCallbackInterfaceWsClient$uniffiFree();

   private uniffiCallbackInterfaceWsClient$uniffiFree() {
   }

   @Override
   public void callback(long uniffiHandle) {
      CallbackConverterBaseAlt.CALLBACK_HANDLE_MAP.remove(uniffiHandle);
   }
}
