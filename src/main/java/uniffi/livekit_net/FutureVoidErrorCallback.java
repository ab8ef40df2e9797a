/*
 * Reports a failed void call to a waiting native future. invoke checks that the given call status
 * is not null and wraps it alone in a UniffiForeignFutureResultVoid. It passes that result to
 * completeCallback with the callbackData stored at construction. No return value is carried, so
 * the status is the whole result.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FutureVoidErrorCallback extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completeCallback;
    public final long callbackData;

    public FutureVoidErrorCallback(UniffiForeignFutureCompleteVoid completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object callStatus) {
        Intrinsics.checkNotNullParameter((UniffiRustCallStatus.ByValue) callStatus, "callStatus");

        UniffiForeignFutureResultVoid.UniffiByValue stub = new UniffiForeignFutureResultVoid.UniffiByValue(
            (UniffiRustCallStatus.ByValue) callStatus
        );
        this.completeCallback.callback(this.callbackData, stub);
        return Unit.INSTANCE;
    }
}
