/*
 * Removes the HttpClient registered under the given handle from CALLBACK_HANDLE_MAP when Rust
 * releases it, so that handle must not be used afterwards.
 */
package uniffi.livekit_net;

public final class uniffiCallbackInterfaceHttpClient$uniffiFree implements UniffiCallbackInterfaceFree {
   public static final uniffiCallbackInterfaceHttpClient$uniffiFree INSTANCE = new uniffiCallbackInterfaceHttpClient$uniffiFree();

   private uniffiCallbackInterfaceHttpClient$uniffiFree() {
   }

   @Override
   public void callback(long uniffiHandle) {
      CallbackConverterBase.CALLBACK_HANDLE_MAP.remove(uniffiHandle);
   }
}
