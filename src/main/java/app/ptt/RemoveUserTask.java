/*
 * Runs the avatar removal as a two-state coroutine. invoke builds a fresh copy bound to the
 * caller's continuation and starts it at label 0, which calls reportLoadTask once with the
 * captured values. If that call suspends, control returns to the dispatcher, and the later resume
 * lands in label 1, which only rethrows a failure.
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
 * Coroutine body of the user editor's avatar removal: reportLoadTask deletes the user's avatar off the
 * main thread (MainActivityTask kind 4) and reopens the editor with the updated user; a failure
 * re-enables the button.
 */
public final class RemoveUserTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final AlertDialog dialog;
    public final View button;
    /**
     * Coroutine state: 0 before reportLoadTask is called and 1 after, so a resume never repeats
     * the call.
     */
    public int label;

    public RemoveUserTask(MainActivity activity, ChannelOccupant user, AlertDialog dialog, View button, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.activity = activity;
        this.user = user;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each launch runs a new instance through create, so label starts at 0 every time while
        // the captured values are shared.
        return ((RemoveUserTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RemoveUserTask(this.activity, this.user, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is moved to 1 before the call, so that resuming this continuation after a
                // suspension enters case 1 and not case 0 again.
                this.label = 1;
                if (ReportLoadTaskKt.reportLoadTask(this.activity, this.user, this.dialog, this.button, this) == suspended) {
                    return suspended;
                }
                // A value returned without suspending is dropped; the body always completes with
                // Unit.
                return Unit.INSTANCE;
            case 1:
                // The resume value carries reportLoadTask's outcome: a failure is rethrown into
                // the launching coroutine, and a success is ignored.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Only labels 0 and 1 are set here, so any other label means the body was resumed
                // without being started through invoke.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
