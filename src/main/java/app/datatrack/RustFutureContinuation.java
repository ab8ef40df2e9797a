/*
 * Suspended-call frame used by rustCallAsync, holding the future handle, the poll, complete, free
 * and drop functions, an error handler, the last result and a state label.
 */
package app.datatrack;

import io.livekit.uniffi.RustCallHelper;
import io.livekit.uniffi.UniffiRustCallStatusErrorHandler;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RustFutureContinuation extends ContinuationImpl {
    public long handle;
    public Function3 pollCallback;
    public Function2 completeFn;
    public Function1 freeFn;
    public Function1 dropFn;
    public UniffiRustCallStatusErrorHandler rustFuture;
    public Object result;
    public int label;

    public RustFutureContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the value this frame is resumed with where rustCallAsync can read it.
        this.result = obj;
        // Setting the sign bit marks the frame as one being resumed, so rustCallAsync can reuse it
        // with its saved state.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspending call with this frame as its continuation; the other arguments
        // are 0 and null.
        return RustCallHelper.rustCallAsync(0L, null, null, null, null, null, this);
    }
}
