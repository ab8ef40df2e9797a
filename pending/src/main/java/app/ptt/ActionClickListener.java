package app.ptt;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Carries everything AnswerRemovalJob needs. count, label, items, alertDialog, name and limit pass
 * through unchanged.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final k.g_2 dialog;
    public final AppCompatButton button;
    public final MainActivity activity;
    public final int count;
    public final String label;
    public final ArrayList items;
    public final k.g_2 alertDialog;
    public final String name;
    public final int limit;

    public ActionClickListener(k.g_2 dialog, AppCompatButton appCompatButton, MainActivity mainActivity, int i, String str, ArrayList arrayList, k.g_2 alertDialog, String str2, int i2) {
        this.dialog = dialog;
        this.button = appCompatButton;
        this.activity = mainActivity;
        this.count = i;
        this.label = str;
        this.items = arrayList;
        this.alertDialog = alertDialog;
        this.name = str2;
        this.limit = i2;
    }

    @Override
    public final void onClick(View it) {
        k.g_2 dialog = this.dialog;
        AppCompatButton button = this.button;
        MainActivity activity = this.activity;
        int count = this.count;
        String label = this.label;
        ArrayList items = this.items;
        k.g_2 alertDialog = this.alertDialog;
        String name = this.name;
        int limit = this.limit;
        // Before the job starts, the views for -1 and -2 (DialogInterface's positive and negative
        // ids), back-cancel and the trigger button are all locked. This keeps the dialog from
        // being dismissed or resubmitted while the removal runs. The job receives both dialogs and
        // the button.
        dialog.d(-1).setEnabled(false);
        dialog.d(-2).setEnabled(false);
        dialog.setCancelable(false);
        button.setEnabled(false);
        m5.D_2.t(androidx.lifecycle.P_2.e(activity), null, null, new AnswerRemovalJob(count, activity, label, items, dialog, alertDialog, button, name, limit, null), 3);
    }
}
