package uniffi.livekit_net;

import errors.InternalException;
import kotlin.jvm.internal.Intrinsics;
import m5.y0_2;
import transport.ConnectionMethodRef;
import transport.WsConnection;

/**
 * Rust calls this for WsConnection closeConnection. It completes a void future, so success carries
 * no value back to Rust.
 */
public final class uniffiCallbackInterfaceWsConnection$closeConnection
   implements UniffiCallbackInterfaceWsConnectionMethod2 {
   public static final uniffiCallbackInterfaceWsConnection$closeConnection INSTANCE = new uniffiCallbackInterfaceWsConnection$closeConnection();

   private uniffiCallbackInterfaceWsConnection$closeConnection() {
   }

   @Override
   public void callback(long uniffiHandle, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      Object uniffiObj = WsConnectionCallbackHandles.HANDLE_MAP.get(uniffiHandle);
      AsyncHandleCallCompletion completion = new AsyncHandleCallCompletion(
         new ConnectionMethodRef((WsConnection)uniffiObj, null, 0), 
         new FutureVoidErrorCallback(uniffiFutureCallback, uniffiCallbackData), 
         new FutureVoidSuccessCallback(uniffiFutureCallback, uniffiCallbackData), 
         null
      );
      y0_2 future = m5.D_2.t(m5.Z_2.o, null, null, completion, 3);
      // Registered before the drop callback is published, so Rust can cancel the close once this
      // method returns.
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
