/*
 * Runs applyChange once inside a coroutine, passing the activity, the block and the query, and
 * completes with Unit whatever applyChange returns. label records whether the call has been made,
 * and invoke works on a fresh copy from create, so each launch starts at 0.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

/**
 * Coroutine body of ApplyChange.kt: runs its suspend function applyChange with the captured values.
 */
public final class ApplyChange extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatOnlyActivity activity;
    public final Function1 block;
    public final String query;
    /**
     * 0 before applyChange is called, 1 after; it is set to 1 before the call, so a resumption
     * does not repeat it.
     */
    public int label;

    public ApplyChange(ChatOnlyActivity activity, Function1 block, String query, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.block = block;
        this.query = query;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyChange) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyChange(this.activity, this.block, this.query, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = ApplyChangeKt.applyChange(this.activity, this.block, this.query, this);
                // On suspension, applyChange resumes this object later, landing in case 1.
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure thrown inside applyChange after it suspended is rethrown here.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
