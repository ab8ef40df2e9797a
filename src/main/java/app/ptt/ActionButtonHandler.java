package app.ptt;

import ptt.Channel;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click handler for occupant actions. Kinds 0 to 2 run a task bound to the pressed button. The
 * four-argument constructor sets kind 3, which uses the default branch.
 */
public final class ActionButtonHandler implements Function1 {
    public final AlertDialog dialog;
    public final int kind;
    public final MainActivity activity;
    public final Channel viewModel;
    public final ChannelOccupant item;

    public ActionButtonHandler(MainActivity activity, Channel viewModel, ChannelOccupant item, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewModel = viewModel;
        this.item = item;
        this.dialog = dialog;
    }

    public ActionButtonHandler(AlertDialog dialog, MainActivity activity, Channel viewModel, ChannelOccupant item) {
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
                    Intrinsics.checkNotNullParameter(button, "button");
                    // The button is disabled before launch so a second tap cannot start a
                    // duplicate request. The button is handed to the task.
                    button.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrivateModeExit(this.activity, this.viewModel, this.item.id, this.dialog, this.item.displayName, button, null));
                    return Unit.INSTANCE;
            case 1:
                    View button2 = (View) v;
                    Intrinsics.checkNotNullParameter(button2, "button");
                    button2.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchResultCoroutine(this.activity, this.viewModel, this.item, this.dialog, button2, null));
                    return Unit.INSTANCE;
            case 2:
                    View button3 = (View) v;
                    Intrinsics.checkNotNullParameter(button3, "button");
                    button3.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new PrivateRoomInviteTask(this.activity, this.viewModel, this.item, this.dialog, button3).invoke(launchScope, launchCont));
                    return Unit.INSTANCE;
            default:
                    View it = (View) v;
                    // The dialog closes even when no event can be sent.
                    this.dialog.dismiss();
                    String token = this.activity.accessToken;
                    // With no access token, the status event is silently skipped.
                    if (token != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new StatusEventTask(this.activity, token, this.viewModel, this.item).invoke(launchCont));
                    }
                    return Unit.INSTANCE;
                }
    }
}
