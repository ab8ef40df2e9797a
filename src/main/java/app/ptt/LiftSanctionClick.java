package app.ptt;

import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;
import ptt.Channel;

/**
 * The lift button of the kick and ban duration dialogs. Kind 0 releases the user's kick and any
 * other kind lifts the server ban, each with the typed reason; the button is disabled while the
 * request runs. Both are SubmitClickListener2's modes, which it hands the tap to.
 */
public final class LiftSanctionClick implements Function1 {
    public final MainActivity activity;
    public final ChannelOccupant user;
    public final Channel channel;
    public final EditText reason;
    public final AlertDialog dialog;
    public final int kind;

    public LiftSanctionClick(MainActivity activity, ChannelOccupant user, Channel channel, EditText reason, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.user = user;
        this.channel = channel;
        this.reason = reason;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object button) {
        return new SubmitClickListener2(this.activity, this.user, this.channel, this.reason, this.dialog, this.kind).invoke(button);
    }
}
