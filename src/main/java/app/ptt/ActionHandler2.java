/*
 * Runs one of two callbacks bound to a MainActivity and a captured string, chosen by mode. Mode 0
 * reacts to a view click on the poll confirmation. Any other mode hands the string and the
 * callback argument to an AudioErrorReporter on a new thread.
 */
package app.ptt;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;


import androidx.appcompat.app.AlertDialog;

public final class ActionHandler2 implements Function1 {
    public final int mode;


    public final MainActivity activity;
    public final String text;

    public ActionHandler2(int mode, String str, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
        this.text = str;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        String str = this.text;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                View view = (View) arg;
                int v = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // The text is recorded in gSet before the poll dialog refresh below, so that
                // refresh already sees it.
                mainActivity.gSet.add(str);
                AlertDialog confirmDialog = mainActivity.confirmDialog;
                // confirmDialog may be unset; only a dialog that exists is dismissed.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                mainActivity.refreshPollDialog();
                return unit;
            default:
                String uidString = (String) arg;
                // Runs off the calling thread; the argument must be a String or the cast fails.
                new Thread(new AudioErrorReporter(mainActivity, str, uidString, 4)).start();
                return unit;
        }
    }
}
