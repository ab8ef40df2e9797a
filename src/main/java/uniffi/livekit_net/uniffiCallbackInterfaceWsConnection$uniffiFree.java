/*
 * Removes the WsConnection registered under the given handle from HandleConverterBase.HANDLE_MAP
 * when Rust releases it, so that handle must not be used afterwards.
 */
package uniffi.livekit_net;

public final class uniffiCallbackInterfaceWsConnection$uniffiFree implements UniffiCallbackInterfaceFree {
   public static final uniffiCallbackInterfaceWsConnection$uniffiFree INSTANCE = new uniffiCallbackInterfaceWsConnection$uniffiFree();

   private uniffiCallbackInterfaceWsConnection$uniffiFree() {
   }

   @Override
   public void callback(long uniffiHandle) {
      HandleConverterBase.HANDLE_MAP.remove(uniffiHandle);
   }
}
