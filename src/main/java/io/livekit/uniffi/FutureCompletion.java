/*
 * Finishes a native void future on the success path; its argument is ignored.
 */
package io.livekit.uniffi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Completes a pending void future with success: a fresh status reports code 0.
 */
public final class FutureCompletion extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completeCallback;
    /**
     * Passed unchanged to the callback alongside the result.
     */
    public final long callbackData;

    public FutureCompletion(UniffiForeignFutureCompleteVoid completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object ignored) {
        // A new status and result wrapper are built on each call, so no two completions share one.
        UniffiForeignFutureResultVoid.UniffiByValue futureResult = new UniffiForeignFutureResultVoid.UniffiByValue(new UniffiRustCallStatus.ByValue());
        this.completeCallback.callback(this.callbackData, futureResult);
        return Unit.INSTANCE;
    }
}
