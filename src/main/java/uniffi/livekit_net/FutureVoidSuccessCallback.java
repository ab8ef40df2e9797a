/*
 * Reports a successful void call to a waiting native future. invoke builds a result around a newly
 * created call status, writes the struct to native memory, and calls completeCallback with the
 * callbackData stored at construction.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FutureVoidSuccessCallback extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completeCallback;
    public final long callbackData;

    public FutureVoidSuccessCallback(UniffiForeignFutureCompleteVoid completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object ignored) {
        // The argument is the Unit value; it is only checked for null and is otherwise ignored.
        Intrinsics.checkNotNullParameter((Unit) ignored, "<anonymous parameter 0>");

        // A fresh call status indicates success
        UniffiForeignFutureResultVoid.UniffiByValue futureResult = 
            new UniffiForeignFutureResultVoid.UniffiByValue(new UniffiRustCallStatus.ByValue());

        // Write the struct into native memory
        futureResult.write();

        this.completeCallback.callback(this.callbackData, futureResult);
        return Unit.INSTANCE;
    }
}
