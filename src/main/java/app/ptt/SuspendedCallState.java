/*
 * Continuation frame for a suspended CoroutineScopeHolder.execute call. It carries loopInvoker,
 * key and state between steps and uses labelIndex as the resume point. invokeSuspend stores the
 * resumed value in result and re-enters execute with null arguments and this frame.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedCallState extends ContinuationImpl {
    public CoroutineScopeHolder loopInvoker;
    public String key;
    public RefCounter state;
    public Object result;
    public int labelIndex;
    public final CoroutineScopeHolder invoker;

    public SuspendedCallState(CoroutineScopeHolder invoker, ContinuationImpl completion) {
        super(completion);
        this.invoker = invoker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as resumed for the suspending state machine.
        this.labelIndex |= Integer.MIN_VALUE;
        return this.invoker.execute(null, null, this);
    }
}
