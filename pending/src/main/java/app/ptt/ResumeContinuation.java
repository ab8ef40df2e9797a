/*
 * Resume point for ParallelFetchTask.fetch: when resumed it stores the incoming result, marks
 * label with its sign bit and calls fetch again, passing itself as the continuation.
 */
package app.ptt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object savedState;
    public Object result;
    public int label;

    public ResumeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits of label as they are.
        this.label |= Integer.MIN_VALUE;
        return ParallelFetchTask.fetch(0L, null, null, this);
    }
}
