package uniffi.livekit_net;

import errors.InternalException;

public final class uniffiCallbackInterfaceHttpClient$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceHttpClient$uniffiClone INSTANCE = new uniffiCallbackInterfaceHttpClient$uniffiClone();

   private uniffiCallbackInterfaceHttpClient$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      return HttpClientCallbackHandles.CALLBACK_HANDLE_MAP.cloneHandle(uniffiHandle);
   }
}
