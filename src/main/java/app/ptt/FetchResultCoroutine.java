/*
 * Runs on the caller's scope. Case 0 switches to the IO dispatcher for the force request, which
 * either finishes at once or suspends. Case 1 receives the outcome when the request resumes. Each
 * case leaves either an error or a value, and the shared tail after the switch picks the failure
 * or success path. Because withContext returns to the caller's dispatcher, the dialog, button and
 * banner updates run back on the calling context.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import java.util.concurrent.CancellationException;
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
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * "TARIK KE PRIVATE": pulls the occupant into the channel's Private Room (ForceRequestCoroutine,
 * mode "force", on the IO dispatcher). On success the dialog closes, the channel list and room
 * state refresh and a banner confirms it; on failure the dialog stays open, the error is shown and
 * the button is enabled again for a retry.
 */
public final class FetchResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final ChannelOccupant occupant;
    public final AlertDialog dialog;
    public final View button;
    public int label;

    public FetchResultCoroutine(MainActivity activity, Channel channel, ChannelOccupant occupant, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
        this.occupant = occupant;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh copy bound to the given continuation and starts it at label 0.
        return ((FetchResultCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchResultCoroutine(this.activity, this.channel, this.occupant, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The tail reads only error: a null error means success, whatever value holds.
        Throwable error = null;
        Object value = null;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label moves to 1 before withContext, so a resumption after suspension enters
                // case 1 instead of sending the request again.
                this.label = 1;
                try {
                    value = BuildersKt.withContext(Dispatchers.getIO(), new ForceRequestCoroutine(this.activity, this.channel, this.occupant, null), this);
                    if (value == suspended) {
                        return suspended;
                    }
                } catch (Throwable thrown) {
                    // An exception thrown directly by withContext joins the same failure path as
                    // one delivered on resume.
                    error = thrown;
                }
                break;
            case 1:
                // A resumed call carries its outcome as a Result: a Result.Failure holds the
                // request's exception, and anything else is the value.
                if (result instanceof Result.Failure) {
                    error = ((Result.Failure) result).exception;
                } else {
                    value = result;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (error != null) {
            // A cancelled job ends quietly instead of reporting an error.
            if (error instanceof CancellationException) {
                throw (CancellationException) error;
            }
            // A null message is passed to describeError as an empty string.
            String message = error.getMessage() == null ? "" : error.getMessage();
            this.activity.showErrorBanner(MainActivity.describeError(message));
            // The dialog is left open and the button usable again, so the user can retry the pull.
            this.button.setEnabled(true);
            return Unit.INSTANCE;
        }
        // On success the dialog closes first, then the channel list and room state refresh, and
        // the banner names the occupant by displayName.
        this.dialog.dismiss();
        MainActivity.refreshAfterInvite(this.activity);
        this.activity.showErrorBanner(this.occupant.displayName + " ditarik ke Private Room.");
        return Unit.INSTANCE;
    }
}
