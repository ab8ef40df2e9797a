package uniffi.livekit_net;

import errors.InternalException;
import kotlin.jvm.internal.Intrinsics;
import m5.y0_2;
import transport.ConnectionMethodRef;
import transport.WsConnection;

/**
 * Rust calls this for WsConnection recv. It takes no arguments from Rust and sends the received
 * value back as a RustBuffer.
 */
public final class uniffiCallbackInterfaceWsConnection$recv
   implements UniffiCallbackInterfaceWsConnectionMethod1 {
   public static final uniffiCallbackInterfaceWsConnection$recv INSTANCE = new uniffiCallbackInterfaceWsConnection$recv();

   private uniffiCallbackInterfaceWsConnection$recv() {
   }

   @Override
   public void callback(long uniffiHandle, UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      Object uniffiObj = WsConnectionCallbackHandles.HANDLE_MAP.get(uniffiHandle);
      AsyncNamedCallCompletion completion = new AsyncNamedCallCompletion(
         new ConnectionMethodRef((WsConnection)uniffiObj, null, 1), 
         new FutureRustBufferErrorCallbackB(uniffiFutureCallback, uniffiCallbackData), 
         new FutureBytesSuccessCallback(uniffiFutureCallback, uniffiCallbackData), 
         null
      );
      y0_2 future = m5.D_2.t(m5.Z_2.o, null, null, completion, 3);
      // Registered before the drop callback is set, so Rust can drop a pending receive by this
      // handle.
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
