/*
 * Runs a Rust call of closeConnection on a Kotlin WsConnection found in
 * HandleConverterBase.HANDLE_MAP, which is apart from both client maps. The connection is wrapped
 * in a ConnectionMethodRef built with 0, while recv builds the same type with 1. A launched
 * coroutine then completes the call and reports through void-result error or success callbacks
 * bound to one completion function and its data. The Job handle is stored in the shared future map
 * and written to the out struct, so Rust can cancel the job or release it.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceWsConnection$closeConnection
   implements UniffiCallbackInterfaceWsConnectionMethod2 {
   public static final uniffiCallbackInterfaceWsConnection$closeConnection INSTANCE = new uniffiCallbackInterfaceWsConnection$closeConnection();

   private uniffiCallbackInterfaceWsConnection$closeConnection() {
   }

   @Override
   public void callback(long uniffiHandle, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      Object uniffiObj = HandleConverterBase.HANDLE_MAP.get(uniffiHandle);
      // No argument buffers are decoded here, because the connection object is all the call needs.
      AsyncHandleCallCompletion completion = new AsyncHandleCallCompletion(
         new ConnectionMethodRef((WsConnection)uniffiObj, null, 0), 
         new FutureVoidErrorCallback(uniffiFutureCallback, uniffiCallbackData), 
         new FutureVoidSuccessCallback(uniffiFutureCallback, uniffiCallbackData), 
         null
      );
      Job future = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, completion);
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
