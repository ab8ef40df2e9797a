/*
 * Suspend lambda that carries the values of a block or unblock request into a coroutine. invoke
 * builds a fresh copy through create, bound to the given continuation, and starts it.
 * invokeSuspend then calls blockUserJob once, with the instance itself as the continuation. label
 * tracks progress: 0 before that call and 1 after it. A resume after suspension therefore only
 * rethrows a failure and finishes with Unit.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of BlockUserJob.kt: runs its suspend function blockUserJob with the captured values.
 */
public final class BlockUserJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channel;
    public final ChannelOccupant item;
    public final boolean blocked;
    public final int expectedId;
    public final AlertDialog dialog;
    public final View view;
    /**
     * Step of the state machine. It is 0 before blockUserJob is called and 1 after; any other
     * value reaches the default case and throws.
     */
    public int label;

    public BlockUserJob(MainActivity activity, String channel, ChannelOccupant item, boolean blocked, int expectedId, AlertDialog dialog, View view, Continuation continuation) {
        // Arity 2 matches Function2's two arguments, the scope and the continuation.
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
        this.item = item;
        this.blocked = blocked;
        this.expectedId = expectedId;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each start runs on the new instance from create with its own label, so the captured
        // values are shared but the progress is not.
        return ((BlockUserJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BlockUserJob(this.activity, this.channel, this.item, this.blocked, this.expectedId, this.dialog, this.view, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call. If blockUserJob suspends and later resumes this
                // continuation, invokeSuspend goes to case 1 and does not call it again.
                this.label = 1;
                Object value = BlockUserJobKt.blockUserJob(this.activity, this.channel, this.item, this.blocked, this.expectedId, this.dialog, this.view, this);
                // COROUTINE_SUSPENDED is passed up to the caller; any other return value of
                // blockUserJob is discarded and Unit is returned.
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // On resume, result carries the outcome of blockUserJob: a failure is rethrown
                // here, and success ends with Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
