package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Mode 0 starts KickDialogHandler. Any other mode starts OpenBanServerCoroutine.
 */
public final class SubmitClickListener2 implements a5.l {
    public final int mode;
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final k.g_2 dialog;
    public final Channel pttTarget;
    public final EditText inputField;

    public SubmitClickListener2(MainActivity mainActivity, ChannelOccupant channelOccupant, Channel channel, EditText editText, k.g_2 dialogHolder, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.user = channelOccupant;
        this.pttTarget = channel;
        this.inputField = editText;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object a(Object obj) {
        M4.x_2 unit = M4.x_2.a;
        switch (this.mode) {
            case 0:
                View button = (View) obj;
                int i = MainActivity.dVersion;
                b5.i_2.e(button, "button");
                // Disabled before launching so repeated taps start no duplicate request. The
                // button is handed to the coroutine, which owns it from then on.
                button.setEnabled(false);
                MainActivity mainActivity = this.activity;
                m5.D_2.t(androidx.lifecycle.P_2.e(mainActivity), null, null, new KickDialogHandler(mainActivity, this.user, this.pttTarget, this.inputField, this.dialog, button, null), 3);
                return unit;
            default:
                View button2 = (View) obj;
                int i2 = MainActivity.dVersion;
                b5.i_2.e(button2, "button");
                // Same guard as above, for the OpenBanServerCoroutine request.
                button2.setEnabled(false);
                MainActivity mainActivity2 = this.activity;
                m5.D_2.t(androidx.lifecycle.P_2.e(mainActivity2), null, null, new OpenBanServerCoroutine(mainActivity2, this.user, this.pttTarget, this.inputField, this.dialog, button2, null), 3);
                return unit;
        }
    }
}
