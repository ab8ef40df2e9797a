/*
 * Continuation frame for MicAgcManager.reverseGeocode. It records the resumed result and re-enters
 * that method so the method can continue from its saved state.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation3 extends ContinuationImpl {
    public Object result;
    public int resultState;
    public final MicAgcManager manager;

    public RetryContinuation3(MicAgcManager manager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed before control goes back into
        // reverseGeocode with this continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.manager.reverseGeocode(null, 0.0d, 0.0d, this);
    }
}
