/*
 * Resumes the Kotlin coroutine that waits on a Rust future. It takes the continuation out of
 * CONTINUATION_HANDLE_MAP by its handle and resumes it with the poll result boxed as a Byte.
 */
package uniffi.livekit_net;


import kotlin.coroutines.Continuation;

public final class uniffiRustFutureContinuationCallbackImpl implements UniffiRustFutureContinuationCallback {
   public static final uniffiRustFutureContinuationCallbackImpl INSTANCE = new uniffiRustFutureContinuationCallbackImpl();

   private uniffiRustFutureContinuationCallbackImpl() {
   }

   @Override
   public void callback(long data, byte pollResult) {
      Byte boxedPollResult = pollResult;
      // Removing the continuation rather than reading it means each handle resumes once.
      Continuation continuation = (Continuation) NativeLoadLock.CONTINUATION_HANDLE_MAP.remove(data);
      continuation.resumeWith(boxedPollResult);
   }
}
