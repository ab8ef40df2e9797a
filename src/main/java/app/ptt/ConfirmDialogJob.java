/*
 * A coroutine that runs confirmDialogJob once with the activity, dialog and confirmAccountDeletion
 * view captured at construction, then completes with Unit. invoke starts a fresh copy built by
 * create. invokeSuspend moves through two labels: label 0 makes the call and suspends if it
 * suspends, and label 1 is the resume after that suspension.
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
 * Coroutine body of ConfirmDialogJob.kt: runs its suspend function confirmDialogJob with the captured values.
 */
public final class ConfirmDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final View confirmAccountDeletion;
    /**
     * Resume point of the state machine: 0 before the first run, 1 once confirmDialogJob has been
     * called; any other value throws.
     */
    public int label;

    public ConfirmDialogJob(MainActivity activity, AlertDialog dialog, View confirmAccountDeletion, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.dialog = dialog;
        this.confirmAccountDeletion = confirmAccountDeletion;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create makes a new instance, so each launch starts at label 0 and the instance that was
        // launched is never advanced.
        return ((ConfirmDialogJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConfirmDialogJob(this.activity, this.dialog, this.confirmAccountDeletion, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resume after confirmDialogJob suspends takes case 1
                // instead of running it a second time.
                this.label = 1;
                Object value = ConfirmDialogJobKt.confirmDialogJob(this.activity, this.dialog, this.confirmAccountDeletion, this);
                if (value == suspended) {
                    return suspended;
                }
                // Finished without suspending: the call's return value is dropped and the job
                // completes with Unit.
                return Unit.INSTANCE;
            case 1:
                // A failure passed to the resume is rethrown to the launcher; a successful result
                // is ignored.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
