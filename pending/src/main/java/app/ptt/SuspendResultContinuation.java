/*
 * Resume state for MicAgcManager.applyMicAgc: invokeSuspend stores the incoming result, sets the
 * sign bit of label, and calls applyMicAgc again with a null first argument and this object.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;


public final class SuspendResultContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MicAgcManager owner;

    public SuspendResultContinuation(MicAgcManager micAgcManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = micAgcManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyMicAgc(null, this);
    }
}
