/*
 * Keeps the state of a suspended RequestRetrier.sendWithRetry call, so that resuming re-enters
 * that method with only this object.
 */
package app.ptt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContinuationState extends ContinuationImpl {
    public Function0 failure;
    public Function1 success;
    public Function1 action;
    public Object value;
    public int flags;

    public ContinuationState(final Continuation continuation) {
        super(continuation);
    }

    /**
     * Resume entry for sendWithRetry. The sign bit of flags marks a resumed call.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        // The resumed result is stored here because the re-entry call passes null for its other
        // arguments.
        this.value = result;
        flags |= Integer.MIN_VALUE;
        // Whatever sendWithRetry returns goes back to the coroutine machinery.
        return RequestRetrier.sendWithRetry(null, null, null, this);
    }
}
