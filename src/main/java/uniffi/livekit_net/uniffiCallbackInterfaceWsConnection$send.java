/*
 * Runs a Rust call of send on a Kotlin WsConnection looked up in HandleConverterBase.HANDLE_MAP.
 * The frame buffer goes into a SendWebSocketMessage holder together with the connection. A
 * launched coroutine runs the send and reports to Rust through two callbacks built from the same
 * void-result completion function and callback data. The method returns once the coroutine starts.
 * It then stores the Job in the shared future map and writes that handle, with the
 * dropped-callback implementation, into the out struct.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceWsConnection$send implements UniffiCallbackInterfaceWsConnectionMethod0 {
   public static final uniffiCallbackInterfaceWsConnection$send INSTANCE = new uniffiCallbackInterfaceWsConnection$send();

   private uniffiCallbackInterfaceWsConnection$send() {
   }

   @Override
   public void callback(long uniffiHandle, RustBuffer.ByValue frame, UniffiForeignFutureCompleteVoid uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(frame, "frame");
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      // The handle must name a WsConnection in this map, and the cast fails on any other object.
      Object uniffiObj = HandleConverterBase.HANDLE_MAP.get(uniffiHandle);
      SendWebSocketMessage args = new SendWebSocketMessage((WsConnection)uniffiObj, frame, null);
      AsyncIndexedCallCompletion completion = new AsyncIndexedCallCompletion(
         args, new ForeignFutureCompleteVoidCallback(uniffiFutureCallback, uniffiCallbackData), new ForeignFutureDefaultCompleteCallback(uniffiFutureCallback, uniffiCallbackData), null
      );
      Job future = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, completion);
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
