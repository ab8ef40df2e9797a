/*
 * Click handler for the submit buttons of two moderation dialogs about one channel occupant. Mode
 * 0 launches KickDialogHandler, and any other value launches OpenBanServerCoroutine. Both run on
 * the activity's lifecycle scope and receive the occupant, channel, input field, dialog and
 * clicked button.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SubmitClickListener2 implements Function1 {
    /**
     * 0 selects the kick path; every other value selects the ban path.
     */
    public final int mode;
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final AlertDialog dialog;
    public final Channel pttTarget;
    public final EditText inputField;

    public SubmitClickListener2(MainActivity mainActivity, ChannelOccupant channelOccupant, Channel channel, EditText editText, AlertDialog dialogHolder, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.user = channelOccupant;
        this.pttTarget = channel;
        this.inputField = editText;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                View button = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(button, "button");
                // The button is disabled before launching, so repeated taps during the request
                // cannot start a second coroutine. The button is handed to the coroutine.
                button.setEnabled(false);
                MainActivity mainActivity = this.activity;
                // The handler is built when the coroutine runs. The lifecycle scope cancels the
                // coroutine when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new KickDialogHandler(mainActivity, this.user, this.pttTarget, this.inputField, this.dialog, button).handle(c));
                return unit;
            default:
                View button2 = (View) obj;
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(button2, "button");
                // Same double-tap guard as the kick path.
                button2.setEnabled(false);
                MainActivity mainActivity2 = this.activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenBanServerCoroutine(mainActivity2, this.user, this.pttTarget, this.inputField, this.dialog, button2, null));
                return unit;
        }
    }
}
