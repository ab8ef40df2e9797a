/*
 * Runs the user card's poke as a coroutine: each start builds a SendNudgeTask from the captured
 * activity, user, dialog and button, then awaits its run. invoke gives every launch its own
 * instance with label 0. invokeSuspend returns COROUTINE_SUSPENDED while run is waiting, and Unit
 * once it ends.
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
 * Coroutine body of the user card's poke button: SendNudgeTask sends the poke, closes the dialog on
 * success and re-enables the button on failure.
 */
public final class UserActionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final AlertDialog dialog;
    public final View button;
    public int label;

    /**
     * Arity 2 is the (scope, continuation) shape of Function2; the continuation passed here is
     * resumed with this body's outcome.
     */
    public UserActionTask(MainActivity activity, ChannelOccupant user, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserActionTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserActionTask(this.activity, this.user, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // The SendNudgeTask is created inside the call, so it lives only for this run and
                // is not shared between launches.
                if (new SendNudgeTask(this.activity, this.user, this.dialog, this.button).run(this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure of SendNudgeTask.run surfaces here as an exception; on success its
                // result is ignored.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
