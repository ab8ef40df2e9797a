/*
 * Closes a dialog on click and then opens one of two editors on the activity, chosen by a flag
 * fixed at construction.
 */
package app.ptt;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class DismissClickListener3 implements View.OnClickListener {
    public final AlertDialog dialog;
    public final boolean notifyOnly;
    public final MainActivity activity;
    public final ChannelOccupant channel;

    public DismissClickListener3(AlertDialog dialog, boolean notifyOnly, MainActivity activity, ChannelOccupant profile) {
        super();
        this.dialog = dialog;
        this.notifyOnly = notifyOnly;
        this.activity = activity;
        this.channel = profile;
    }

    @Override
    public final void onClick(View view) {
        int version = MainActivity.dVersion;
        // The dialog is dismissed first, so the next editor opens only after this dialog has been
        // closed.
        this.dialog.dismiss();
        boolean notifyOnly = this.notifyOnly;
        MainActivity activity = this.activity;
        // When notifyOnly is true, the profile editor opens with true and the stored occupant is
        // not used; otherwise the user editor opens for that occupant.
        if(notifyOnly) {
            activity.showProfileEditor(true);
            return;
        }
        activity.showUserEditor(this.channel);
    }
}
