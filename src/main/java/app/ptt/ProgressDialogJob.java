/*
 * Runs progressDialogJob as a two-state coroutine. invoke builds a new instance through create and
 * starts it with Unit. invokeSuspend calls the job once with its seven captured values and
 * finishes with Unit, either at once or after the job suspends and is resumed.
 */
package app.ptt;

import ptt.Channel;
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
 * Coroutine body of ProgressDialogJob.kt: runs its suspend function progressDialogJob with the captured values.
 */
public final class ProgressDialogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String generation;
    public final MainActivity activity;
    public final Channel channel;
    public final boolean allowGuest;
    public final String message;
    public final AlertDialog dialog;
    public final View dismissButton;
    /**
     * It records whether progressDialogJob has been called yet (1) or not (0). A new instance
     * starts at 0.
     */
    public int label;

    public ProgressDialogJob(String generation, MainActivity activity, Channel channel, boolean allowGuest, String message, AlertDialog dialog, View dismissButton, Continuation continuation) {
        super(2, continuation);
        this.generation = generation;
        this.activity = activity;
        this.channel = channel;
        this.allowGuest = allowGuest;
        this.message = message;
        this.dialog = dialog;
        this.dismissButton = dismissButton;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProgressDialogJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy keeps every captured value and takes the new continuation. The scope passed in
        // is dropped.
        return new ProgressDialogJob(this.generation, this.activity, this.channel, this.allowGuest, this.message, this.dialog, this.dismissButton, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label must change before the call. A resume after suspension then reaches
                // case 1 and does not run the job a second time.
                this.label = 1;
                Object value = ProgressDialogJobKt.progressDialogJob(this.generation, this.activity, this.channel, this.allowGuest, this.message, this.dialog, this.dismissButton, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // An exception from progressDialogJob is rethrown here. A successful result is not
                // used.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // This is thrown for any label other than 0 or 1.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
