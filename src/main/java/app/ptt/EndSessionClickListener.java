/*
 * Handles the confirm button of a typed-confirmation dialog. The end-of-session job starts only
 * when the user has typed the exact required word; otherwise a toast asks again and nothing is
 * launched. On success, the trigger button is disabled and a ProgressDialogJob is launched in the
 * activity's lifecycle scope with the channel details and the dialog.
 */
package app.ptt;

import ptt.Channel;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

public final class EndSessionClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final MainActivity activity;
    public final View button;
    public final String channelId;
    public final Channel target;
    public final boolean retry;
    public final String label;
    public final AlertDialog dialog;

    public EndSessionClickListener(EditText editText, MainActivity mainActivity, View view, String channelId, Channel channel, boolean retry, String label, AlertDialog dialog) {
        this.input = editText;
        this.activity = mainActivity;
        this.button = view;
        this.channelId = channelId;
        this.target = channel;
        this.retry = retry;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        // The comparison is exact and case-sensitive with no trimming, so "akhiri" or "AKHIRI "
        // with a trailing space is rejected.
        if (Intrinsics.areEqual(this.input.getText().toString(), "AKHIRI")) {
            Channel channel = this.target;
            View view = this.button;
            // Disabling the button before the launch keeps a second tap on it from starting
            // another job.
            view.setEnabled(false);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProgressDialogJob(this.channelId, mainActivity, channel, this.retry, this.label, this.dialog, view, null));
            return;
        }
        int version2 = MainActivity.dVersion;
        mainActivity.showToast("Ketik AKHIRI persis untuk melanjutkan.");
    }
}
