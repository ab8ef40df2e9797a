/*
 * Finishes a native void future on the failure path: the status it receives is wrapped in a void
 * result and passed, with the stored callback data, to the completion callback.
 */
package io.livekit.uniffi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Completes a pending void future with the failed call status it is given.
 */
public final class FutureCancellation extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completeCallback;
    /**
     * Passed back unchanged with each completion.
     */
    public final long callbackData;

    public FutureCancellation(UniffiForeignFutureCompleteVoid completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object obj) {
        UniffiRustCallStatus.ByValue callStatus = (UniffiRustCallStatus.ByValue) obj;
        // A null status fails here, before the callback, so the future is never completed with a
        // null status.
        Intrinsics.checkNotNullParameter(callStatus, "callStatus");
        this.completeCallback.callback(this.callbackData, new UniffiForeignFutureResultVoid.UniffiByValue(callStatus));
        return Unit.INSTANCE;
    }
}
