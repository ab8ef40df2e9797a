/*
 * The coroutine suspends once, while the blocking leave call runs; it resumes through label 1, and
 * the UI steps after the try run in the launching coroutine's context. Both the first attempt and
 * the resumption sit inside one try, so a failure thrown at once or delivered on resume reaches
 * the same catch. invoke runs a fresh copy made by create, so each press starts at label 0.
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
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.InterruptibleKt;
import util.ToastUtil;

/**
 * Leave button of the private-room dialog: leaves the channel's private room (POST
 * .../private-room/leave through ApiClient.leavePrivateRoom, on the IO dispatcher). Success
 * closes the dialog and refreshes the private state; failure shows the error and enables the
 * button again.
 */
public final class ApplyDialogResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel target;
    public final PrivateRoomState room;
    public final AlertDialog dialog;
    public final View button;
    /**
     * 0 before the leave call is started, 1 after; other values fail.
     */
    public int label;

    public ApplyDialogResultCoroutine(MainActivity activity, Channel target, PrivateRoomState room, AlertDialog dialog, View button, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.target = target;
        this.room = room;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyDialogResultCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ApplyDialogResultCoroutine(this.activity, this.target, this.room, this.dialog, this.button, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Local copy read by the IO lambda and by the catch block.
        MainActivity activity = this.activity;
        try {
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    // Set before the call, so a resumption goes to case 1 instead of leaving a
                    // second time.
                    this.label = 1;
                    // runInterruptible runs the blocking request on the IO dispatcher and
                    // interrupts its thread if this coroutine is cancelled.
                    result = InterruptibleKt.runInterruptible(Dispatchers.getIO(), () -> { activity.getAudioRoute().leavePrivateRoom(activity.accessToken, this.target.slug); return Unit.INSTANCE; }, this);
                    if (result == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    // A failure of the leave request delivered on resume is rethrown into the
                    // catch below.
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (Throwable error) {
            String message = error.getMessage();
            // A null message falls back to empty text.
            ToastUtil.show(message != null ? message : "", activity);
            // Enabled again only on failure, so the user can retry; on success the dialog closes.
            this.button.setEnabled(true);
            return Unit.INSTANCE;
        }
        // Reached only when the leave request returned without an exception.
        this.dialog.dismiss();
        MainActivity.refreshPrivateState(activity);
        activity.showErrorBanner("Anda keluar dari MODE PRIVATE.");
        return Unit.INSTANCE;
    }
}
