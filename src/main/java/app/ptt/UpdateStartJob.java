/*
 * Launches the start of the hidden private room as a coroutine body that forwards to
 * confirmPostJob. The activity, token, channel, selected participants, picker dialog and button
 * are captured once and copied into each new instance that create builds. invokeSuspend has two
 * states: label 0 makes the call, and label 1 takes its result after a suspension.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import java.util.LinkedHashSet;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Coroutine body of the hidden private room's start button: confirmPostJob starts the private room
 * with the selected participants (BackgroundTask kind 6), then closes the picker and refreshes; a
 * failure re-enables the button.
 */
public final class UpdateStartJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String token;
    public final Channel channel;
    /**
     * create passes this same set object on, not a copy, so the picker's set and the one
     * confirmPostJob receives are one object.
     */
    public final LinkedHashSet selected;
    public final AlertDialog dialog;
    public final View button;
    public int label;

    public UpdateStartJob(MainActivity activity, String token, Channel channel, LinkedHashSet selected, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.token = token;
        this.channel = channel;
        this.selected = selected;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateStartJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateStartJob(this.activity, this.token, this.channel, this.selected, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // Passing this as the continuation makes a later resume re-enter invokeSuspend
                // with label already at 1, where only the outcome is checked.
                if (ConfirmPostJobKt.confirmPostJob(this.activity, this.token, this.channel, this.selected, this.dialog, this.button, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
