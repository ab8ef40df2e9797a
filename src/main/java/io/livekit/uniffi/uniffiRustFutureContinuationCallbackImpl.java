/*
 * Resumes the coroutine waiting on a Rust future poll: the Continuation saved under the data
 * handle is removed from LibraryLoader.continuationHandles and resumed with the poll result boxed
 * as a Byte.
 */
package io.livekit.uniffi;

import kotlin.coroutines.Continuation;

public final class uniffiRustFutureContinuationCallbackImpl implements UniffiRustFutureContinuationCallback {
    public static final uniffiRustFutureContinuationCallbackImpl INSTANCE = new uniffiRustFutureContinuationCallbackImpl();

    private uniffiRustFutureContinuationCallbackImpl() {
    }

    @Override
    public void callback(long data, byte pollResult) {
        ((Continuation) LibraryLoader.continuationHandles.remove(data)).resumeWith(Byte.valueOf(pollResult));
    }
}
