package uniffi.livekit_net;

import errors.InternalException;

public final class uniffiCallbackInterfaceWsConnection$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceWsConnection$uniffiClone INSTANCE = new uniffiCallbackInterfaceWsConnection$uniffiClone();

   private uniffiCallbackInterfaceWsConnection$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      return WsConnectionCallbackHandles.HANDLE_MAP.cloneHandle(uniffiHandle);
   }
}
