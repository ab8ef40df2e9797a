/*
 * Continuation for CallController.refreshState. On resume it keeps the result, sets the sign bit
 * of state, and passes itself back together with delegate.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCall extends ContinuationImpl {
    public CallController owner;
    public final CallController delegate;
    public Object result;
    public int state;

    public SuspendCall(CallController delegate, ContinuationImpl completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CallController.refreshState(this.delegate, this);
    }
}
