/*
 * Completes a pending RustBuffer future with a failure. invoke rejects a null call status, builds
 * a result from a new empty RustBuffer and that same status, and calls completeCallback with the
 * callbackData kept from construction. No value is lowered on this path; the buffer is present
 * only because the result struct has a slot for one.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FutureRustBufferErrorCallbackB extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteRustBuffer completeCallback;
    public final long callbackData;

    public FutureRustBufferErrorCallbackB(UniffiForeignFutureCompleteRustBuffer completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object callStatus) {
        Intrinsics.checkNotNullParameter((UniffiRustCallStatus.ByValue) callStatus, "callStatus");
        // Report the call status together with an empty buffer
        UniffiForeignFutureResultRustBuffer.UniffiByValue stubResult = new UniffiForeignFutureResultRustBuffer.UniffiByValue(
            new RustBuffer.ByValue(), 
            (UniffiRustCallStatus.ByValue) callStatus
        );
        this.completeCallback.callback(this.callbackData, stubResult);
        return Unit.INSTANCE;
    }
}
