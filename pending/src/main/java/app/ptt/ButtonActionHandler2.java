package app.ptt;

import android.view.View;

import M4.Unit;
import a5.Function1;
import b5.Intrinsics;
import k.g_2;
import m5.D_2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The constructor argument order picks the kind. (activity, channel, dialog) gives kind 0 and
 * (dialog, activity, channel) gives kind 1.
 */
public final class ButtonActionHandler2 implements Function1 {
    // Chosen by the constructor: 0 or 1.
    public final int kind;
    public final g_2 dialog;
    public final MainActivity activity;
    public final Channel channel;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.a;
        switch (this.kind) {
            case 0:
        View it = (View)obj;
        int i_1 = MainActivity.dVersion;
        Intrinsics.e(it, "btn");
        String t = this.activity.accessToken;
        // Without an access token the tap does nothing and the button stays enabled.
        if (t != null) {
            it.setEnabled(false);
            D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null,
                    new ClearHistoryJob(this.channel, null, it, t, this.dialog, this.activity), 3);
        }
        return unit;
    
            default:
        // The dialog is dismissed before the private section is added for the channel.
        this.dialog.dismiss();
        int i_2 = MainActivity.dVersion;
        this.activity.addPrivateSection(this.channel);
        return unit;
    
        }
    }

    public ButtonActionHandler2(MainActivity activity, Channel target, g_2 mDialog) {
        this.kind = 0;
        this.activity = activity;
        this.channel = target;
        this.dialog = mDialog;
    }

    public ButtonActionHandler2(g_2 mDialog, MainActivity activity, Channel target) {
        this.kind = 1;
        this.dialog = mDialog;
        this.activity = activity;
        this.channel = target;
    }
}
