/*
 * Runs as a coroutine body: invoke makes a fresh instance through create and calls invokeSuspend,
 * which starts the move in state 0 and, if the IO work suspends, resumes in state 1 with its
 * outcome. Either way, control then reaches one shared ending that reports the failure or closes
 * and refreshes the screen. The ending runs in the launching coroutine's context, not on the IO
 * dispatcher. Only the caller's scope decides where that is.
 */
package app.ptt;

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
import kotlinx.coroutines.InterruptibleKt;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Moves the user from the source channel to the destination channel (POST
 * /v1/channels/{source}/participants/{user}/move with the action: "pull" brings the user here,
 * "move" sends the user there), as ActionCallable's move request on the IO dispatcher. On success
 * the dialog closes, the lists refresh and a banner confirms it; on failure the error is shown
 * and the dialog stays open.
 */
public final class MoveUserCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The request inputs are kept as fields so create can copy them into a new instance for each
     * launch.
     */
    public final MainActivity activity;
    public final String token;
    public final Channel source;
    public final ChannelOccupant user;
    public final Channel destination;
    public final String action;
    public final AlertDialog dialog;
    /**
     * label is the resume point. It is 0 before the request starts and 1 once the request has been
     * handed to the IO dispatcher; any other value means resume came before invoke.
     */
    public int label;

    public MoveUserCoroutine(MainActivity activity, String token, Channel source, ChannelOccupant user, Channel destination, String action, AlertDialog dialog, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.token = token;
        this.source = source;
        this.user = user;
        this.destination = destination;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke works on its own copy, so label and the outcome are never shared between two
        // launches.
        return ((MoveUserCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MoveUserCoroutine(this.activity, this.token, this.source, this.user, this.destination, this.action, this.dialog, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // runInterruptible returns this marker when it has suspended. Returning it releases the
        // thread, and the later resume re-enters here with label 1.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Throwable error = null;
        Object value = null;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call so that a resume delivered after suspension lands
                // in case 1 rather than starting the move again.
                this.label = 1;
                try {
                    value = InterruptibleKt.runInterruptible(Dispatchers.getIO(), new ActionCallable(this.activity, this.token, this.source, this.user, this.destination, this.action), this);
                    if (value == suspended) {
                        return suspended;
                    }
                } catch (Throwable thrown) {
                    // A failure thrown straight away takes the same path as one delivered later on
                    // resume.
                    error = thrown;
                }
                break;
            case 1:
                // On resume, the result is either the callable's value or a Result.Failure that
                // wraps what it threw.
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
            // A null message becomes an empty string before describeError turns it into banner
            // text.
            String message = error.getMessage() == null ? "" : error.getMessage();
            this.activity.showErrorBanner(MainActivity.describeError(message));
            return Unit.INSTANCE;
        }
        // On success the dialog is closed first, then the lists refresh, then the banner appears.
        this.dialog.dismiss();
        MainActivity.refreshAfterModeration(this.activity);
        // With action "pull" the banner is the user's name followed by " ditarik ke CH ini."; any
        // other action names the destination channel instead.
        this.activity.showErrorBanner("pull".equals(this.action) ? this.user.displayName + " ditarik ke CH ini." : this.user.displayName + " dipindahkan ke " + this.destination.name + ".");
        return Unit.INSTANCE;
    }
}
