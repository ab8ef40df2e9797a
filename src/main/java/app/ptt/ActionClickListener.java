/*
 * Click handler for a dialog action. It locks the dialog and the given button, then starts
 * AnswerRemovalJob in the activity's lifecycle scope with every captured value, so the work is
 * cancelled if that scope ends. This listener never re-enables the controls itself.
 */
package app.ptt;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Holds the values passed on to AnswerRemovalJob. The two AlertDialog fields are separate
 * references, and either can be passed in.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final AppCompatButton button;
    public final MainActivity activity;
    public final int count;
    public final String label;
    public final ArrayList items;
    public final AlertDialog alertDialog;
    public final String name;
    public final int limit;

    public ActionClickListener(AlertDialog dialog, AppCompatButton appCompatButton, MainActivity mainActivity, int i, String str, ArrayList arrayList, AlertDialog alertDialog, String str2, int i2) {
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
        AlertDialog dialog = this.dialog;
        AppCompatButton button = this.button;
        MainActivity activity = this.activity;
        int count = this.count;
        String label = this.label;
        ArrayList items = this.items;
        AlertDialog alertDialog = this.alertDialog;
        String name = this.name;
        int limit = this.limit;
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. Both are disabled and
        // cancelling is blocked, so a second tap, a back press or an outside touch cannot
        // interrupt the running job.
        dialog.getButton(-1).setEnabled(false);
        dialog.getButton(-2).setEnabled(false);
        dialog.setCancelable(false);
        button.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AnswerRemovalJob(count, activity, label, items, dialog, alertDialog, button, name, limit, null));
    }
}
