/*
 * Runs a Rust call of recv on a Kotlin WsConnection looked up in HandleConverterBase.HANDLE_MAP.
 * The connection is wrapped in a ConnectionMethodRef built with 1, where closeConnection passes 0.
 * A launched coroutine runs the call and reports through callbacks that complete a RustBuffer
 * result. The success side is FutureBytesSuccessCallback, so the received value goes back as a
 * buffer. The method returns right after the launch, and Rust gets the Job handle for dropping the
 * job.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceWsConnection$recv
   implements UniffiCallbackInterfaceWsConnectionMethod1 {
   public static final uniffiCallbackInterfaceWsConnection$recv INSTANCE = new uniffiCallbackInterfaceWsConnection$recv();

   private uniffiCallbackInterfaceWsConnection$recv() {
   }

   @Override
   public void callback(long uniffiHandle, UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      Object uniffiObj = HandleConverterBase.HANDLE_MAP.get(uniffiHandle);
      AsyncNamedCallCompletion completion = new AsyncNamedCallCompletion(
         new ConnectionMethodRef((WsConnection)uniffiObj, null, 1), 
         new FutureRustBufferErrorCallbackB(uniffiFutureCallback, uniffiCallbackData), 
         new FutureBytesSuccessCallback(uniffiFutureCallback, uniffiCallbackData), 
         null
      );
      Job future = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, completion);
      // The Job is registered in the shared future map, so the dropped callback can find it later.
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
