/*
 * Carries a Rust call of the WsClient connect method to a Kotlin WsClient found by handle in the
 * CallbackConverterBaseAlt map, which is a separate map from the HttpClient one. The URL and
 * header buffers, together with the timeout in milliseconds, go into an argument holder. A
 * launched coroutine then runs the call and reports back through an error callback or a success
 * callback, both built from the same completion function and callback data. The method returns
 * right after the launch.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceWsClient$connect implements UniffiCallbackInterfaceWsClientMethod0 {
   public static final uniffiCallbackInterfaceWsClient$connect INSTANCE = new uniffiCallbackInterfaceWsClient$connect();

   private uniffiCallbackInterfaceWsClient$connect() {
   }

   @Override
   public void callback(long uniffiHandle, RustBuffer.ByValue url, RustBuffer.ByValue headers, long timeoutMs, UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(headers, "headers");
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      // A handle from the HttpClient map is not valid here, because each interface keeps its own
      // map and the cast to WsClient would fail.
      Object uniffiObj = CallbackConverterBaseAlt.CALLBACK_HANDLE_MAP.get(uniffiHandle);
      DecodeStringAndListBuffers args = new DecodeStringAndListBuffers((WsClient)uniffiObj, url, headers, timeoutMs, null);
      AsyncKeyedCallCompletion completion = new AsyncKeyedCallCompletion(
         args, new FutureRustBufferErrorCallbackAlt(uniffiFutureCallback, uniffiCallbackData), new FutureRustBufferSuccessCallbackAlt(uniffiFutureCallback, uniffiCallbackData), null
      );
      Job future = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, completion);
      // The Job is stored in the shared future map, and its handle goes to Rust with the
      // dropped-callback implementation.
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
