package app.ptt;

import android.view.View;

import M4.Unit;
import a5.Function1;
import b5.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Click handler for occupant actions. Kinds 0 to 2 run a task bound to the pressed button. The
 * four-argument constructor sets kind 3, which uses the default branch.
 */
public final class ActionButtonHandler implements Function1 {
    public final k.g_2 dialog;
    public final int kind;
    public final MainActivity activity;
    public final Channel viewModel;
    public final ChannelOccupant item;

    public ActionButtonHandler(MainActivity activity, Channel viewModel, ChannelOccupant item, k.g_2 dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewModel = viewModel;
        this.item = item;
        this.dialog = dialog;
    }

    public ActionButtonHandler(k.g_2 dialog, MainActivity activity, Channel viewModel, ChannelOccupant item) {
        this.kind = 3;
        this.dialog = dialog;
        this.activity = activity;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final Object invoke(Object v) {
        switch (this.kind) {
            case 0:
                    View button = (View) v;
                    Intrinsics.e(button, "button");
                    // The button is disabled before launch so a second tap cannot start a
                    // duplicate request. The button is handed to the task.
                    button.setEnabled(false);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new ChannelActionTask(this.activity, this.viewModel, this.item, this.dialog, button, null), 3);
                    return Unit.INSTANCE;
            case 1:
                    View button2 = (View) v;
                    Intrinsics.e(button2, "button");
                    button2.setEnabled(false);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new FetchResultCoroutine(this.activity, this.viewModel, this.item, this.dialog, button2, null), 3);
                    return Unit.INSTANCE;
            case 2:
                    View button3 = (View) v;
                    Intrinsics.e(button3, "button");
                    button3.setEnabled(false);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new PrivateRoomInviteTask(this.activity, this.viewModel, this.item, this.dialog, button3, null), 3);
                    return Unit.INSTANCE;
            default:
                    View it = (View) v;
                    // The dialog closes even when no event can be sent.
                    this.dialog.dismiss();
                    String token = this.activity.accessToken;
                    // With no access token, the status event is silently skipped.
                    if (token != null) {
                        m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new StatusEventTask(this.activity, token, this.viewModel, this.item, null), 3);
                    }
                    return Unit.INSTANCE;
                }
    }
}
