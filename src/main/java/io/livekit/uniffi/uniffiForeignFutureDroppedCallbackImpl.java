/*
 * When Rust drops a foreign future, the Job stored under its handle is taken out of
 * LibraryLoader.callbackHandles and cancelled unless it has already completed.
 */
package io.livekit.uniffi;

import kotlinx.coroutines.Job;

public final class uniffiForeignFutureDroppedCallbackImpl implements UniffiForeignFutureDroppedCallback {
    public static final uniffiForeignFutureDroppedCallbackImpl INSTANCE = new uniffiForeignFutureDroppedCallbackImpl();

    private uniffiForeignFutureDroppedCallbackImpl() {
    }

    @Override
    public void callback(long handle) {
        Job callbackHolder = (Job) LibraryLoader.callbackHandles.remove(handle);
        // The entry is removed first, so it is gone whether or not cancellation follows.
        if (callbackHolder.isCompleted()) {
            return;
        }
        callbackHolder.cancel(null);
    }
}
