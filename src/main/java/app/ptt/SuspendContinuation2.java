/*
 * Continuation frame for ImageLoader2.withMediaDeadline. It stores the resumed result and
 * re-enters that method so the method can carry on from its saved state.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Object result;
    public int resultState;
    public final ImageLoader2 loader;

    public SuspendContinuation2(ImageLoader2 imageLoader2, ContinuationImpl continuation) {
        super(continuation);
        this.loader = imageLoader2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed before control goes back into
        // withMediaDeadline with this continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.loader.withMediaDeadline(0L, null, this);
    }
}
