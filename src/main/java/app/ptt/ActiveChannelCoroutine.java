/*
 * Works as a suspend lambda state machine: invoke starts a fresh copy, and invokeSuspend, keyed on
 * label, starts the IO work and then resumes after it. The try covers both states, so a failure
 * thrown on the first run or rethrown on resume takes the same error path. Only normal completion
 * reaches the dismiss and refresh.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine of the occupant button that acts in the channel the user is in: it ends the
 * member's transmission (EndModerationCoroutine, on the IO dispatcher). Success closes the dialog
 * and refreshes the screen; failure enables the button again and shows the error.
 */
public final class ActiveChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final Channel channel;
    public final ChannelOccupant member;
    public final AlertDialog dialog;
    public final View button;
    /**
     * 0 before the first run, 1 while waiting on the IO block; any other value is rejected as a
     * resume before invoke.
     */
    public int label;

    public ActiveChannelCoroutine(MainActivity activity, String authToken, Channel channel, ChannelOccupant member, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
        this.channel = channel;
        this.member = member;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds its own instance through create, so label starts at 0 for every launch.
        return ((ActiveChannelCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ActiveChannelCoroutine(this.activity, this.authToken, this.channel, this.member, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        try {
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    // Set before the call so that, if it suspends, the later resume enters case 1.
                    this.label = 1;
                    if (BuildersKt.withContext(Dispatchers.getIO(), new EndModerationCoroutine(this.activity, this.authToken, this.channel, this.member, null), this) == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    // Rethrows an exception from the IO block, sending it to the catch below.
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable error) {
            this.button.setEnabled(true);
            String message = error.getMessage();
            // A null exception message falls back to the fixed text.
            this.activity.showErrorBanner(message != null ? message : "Gagal mengakhiri transmisi.");
            return Unit.INSTANCE;
        }
        this.dialog.dismiss();
        this.activity.refreshUi();
        return Unit.INSTANCE;
    }
}
