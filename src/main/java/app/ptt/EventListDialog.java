package app.ptt;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;

/**
 * "AKHIRI & RESET" of the end-event confirmation: goes ahead only when "AKHIRI" was typed, then
 * ends and resets the event (ProgressDialogJob). It is {@link EndSessionClickListener}, which
 * does the work.
 */
public final class EventListDialog implements DialogInterface.OnClickListener {
    public final EndSessionClickListener action;

    public EventListDialog(EditText input, MainActivity activity, View button, String token, Channel channel, boolean confirmTyped, String label, AlertDialog dialog) {
        this.action = new EndSessionClickListener(input, activity, button, token, channel, confirmTyped, label, dialog);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.action.onClick(dialogInterface, which);
    }
}
