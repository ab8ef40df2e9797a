/*
 * Runs as a coroutine body: invoke copies the instance through create and calls invokeSuspend. In
 * state 0, invokeSuspend hands the unban to the IO dispatcher; if that suspends, a resume in state
 * 1 brings back its outcome. Only whether the work failed matters, because its returned value is
 * dropped. Both paths meet at one ending that either shows the error or closes and refreshes.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import java.util.concurrent.CancellationException;

import androidx.appcompat.app.AlertDialog;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import ptt.Channel;

/**
 * The "BUKA BAN SERVER" request: lifts the user's server ban with the typed reason
 * (UnbanServerCoroutine, on the IO dispatcher). On success the ban dialog closes, the lists are
 * refreshed and a banner confirms it; on failure the dialog stays open with its reason, the error
 * is shown and the button is enabled again for a retry.
 */
public final class OpenBanServerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final Channel channel;
    public final EditText input;
    public final AlertDialog dialog;
    public final View button;
    /**
     * label records progress: 0 before withContext is called, 1 while waiting for it; any other
     * value means resume came before invoke.
     */
    public int label;

    public OpenBanServerCoroutine(MainActivity activity, ChannelOccupant user, Channel channel, EditText input, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.user = user;
        this.channel = channel;
        this.input = input;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A fresh instance per invoke keeps label separate for each launch.
        return ((OpenBanServerCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenBanServerCoroutine(this.activity, this.user, this.channel, this.input, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // withContext returns this marker when it has suspended; returning it here ends this call
        // until the resume.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Throwable error = null;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                try {
                    // The unban's result is not stored; success is simply the absence of a thrown
                    // or delivered failure.
                    Object value = BuildersKt.withContext(Dispatchers.getIO(), new UnbanServerCoroutine(this.activity, this.user, this.channel, this.input, null), this);
                    if (value == suspended) {
                        return suspended;
                    }
                } catch (Throwable thrown) {
                    // An immediate throw is caught so it reaches the same error handling as a
                    // failure delivered on resume.
                    error = thrown;
                }
                break;
            case 1:
                // A non-failure result carries nothing needed, so only a Result.Failure is read.
                if (result instanceof Result.Failure) {
                    error = ((Result.Failure) result).exception;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        MainActivity activity = this.activity;
        if (error != null) {
            // A cancelled job ends quietly instead of reporting an error.
            if (error instanceof CancellationException) {
                throw (CancellationException) error;
            }
            String message = error.getMessage();
            // A null message becomes an empty string before describeError.
            activity.showErrorBanner(MainActivity.describeError(message == null ? "" : message));
            // The button is enabled again only on failure; on success the dialog is dismissed
            // instead.
            this.button.setEnabled(true);
            return Unit.INSTANCE;
        }
        // The success order is: dismiss, refreshAfterBan, then the confirmation banner.
        this.dialog.dismiss();
        MainActivity.refreshAfterBan(activity);
        activity.showErrorBanner("Ban server dibuka.");
        return Unit.INSTANCE;
    }
}
