/*
 * Carries a Rust call of the HttpClient request method to a Kotlin HttpClient that is registered
 * under a handle. The object and the four request buffers go into an argument holder, and a
 * launched coroutine runs the work. That coroutine reports to Rust through an error callback or a
 * success callback, and both are bound to the same completion function and callback data. The
 * method returns as soon as the coroutine is launched, so the result reaches Rust later.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

public final class uniffiCallbackInterfaceHttpClient$request implements UniffiCallbackInterfaceHttpClientMethod0 {
   public static final uniffiCallbackInterfaceHttpClient$request INSTANCE = new uniffiCallbackInterfaceHttpClient$request();

   private uniffiCallbackInterfaceHttpClient$request() {
   }

   @Override
   public void callback(long uniffiHandle, RustBuffer.ByValue method, RustBuffer.ByValue url, RustBuffer.ByValue headers, RustBuffer.ByValue body, UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws InternalException {
      Intrinsics.checkNotNullParameter(method, "method");
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(headers, "headers");
      Intrinsics.checkNotNullParameter(body, "body");
      Intrinsics.checkNotNullParameter(uniffiFutureCallback, "uniffiFutureCallback");
      Intrinsics.checkNotNullParameter(uniffiOutDroppedCallback, "uniffiOutDroppedCallback");
      // The handle must be registered in CALLBACK_HANDLE_MAP, and the cast to HttpClient fails for
      // any other stored type.
      Object uniffiObj = CallbackConverterBase.CALLBACK_HANDLE_MAP.get(uniffiHandle);
      DecodeRequestBuffers args = new DecodeRequestBuffers((HttpClient)uniffiObj, method, url, headers, body, null);
      AsyncCallCompletion completion = new AsyncCallCompletion(
         args, new FutureRustBufferErrorCallback(uniffiFutureCallback, uniffiCallbackData), new FutureRustBufferSuccessCallback(uniffiFutureCallback, uniffiCallbackData), null
      );
      // Run the foreign call in a coroutine and hand Rust a handle it can use to drop it
      Job future = BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, completion);
      // The Job handle and the dropped-callback implementation go into the out struct, so Rust can
      // later release the job or cancel it.
      long handle = NativeLoadLock.FUTURE_HANDLE_MAP.insert(future);
      uniffiOutDroppedCallback.uniffiSetValue$livekit_uniffi_android_release(
         new UniffiForeignFutureDroppedCallbackStruct(handle, uniffiForeignFutureDroppedCallbackImpl.INSTANCE)
      );
   }
}
