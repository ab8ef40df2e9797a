/*
 * Once the dialog is shown, installs a custom positive-button handler that receives the shared
 * counter, the channel, the activity, the option mapper and the dialog itself.
 */
package app.ptt;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref;
import ptt.Channel;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final Ref.IntRef ok;
    public final AlertDialog dialog;
    public final Channel channel;
    public final Activity activity;
    public final TierSelectListener options;

    public DialogShowListener2(AlertDialog dialog, Ref.IntRef ok, Channel channel, Activity activity, TierSelectListener channelOptionPickMapper) {
        super();
        this.dialog = dialog;
        this.ok = ok;
        this.channel = channel;
        this.activity = activity;
        this.options = channelOptionPickMapper;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Button -1 is the positive button, which is available only once the dialog is showing.
        // Setting a listener directly on it replaces the dialog's own handler, so a tap no longer
        // dismisses the dialog by itself.
        this.dialog.getButton(-1).setOnClickListener(new ActionClickListener4(this.ok, this.channel, this.activity, this.options, this.dialog, 0));
    }
}
