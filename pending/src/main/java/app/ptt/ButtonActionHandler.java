package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import a5.Function1;
import b5.Intrinsics;
import M4.Unit;

/**
 * kind 0 launches DeleteGlobalVideoTask and any other kind GlobalMediaDeleter. Both receive the
 * same strings, dialog and button, and the launch is tied to the activity's lifecycle.
 */
public final class ButtonActionHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final String first;
    public final String second;
    public final k.g_2 dialog;

    public ButtonActionHandler(MainActivity activity, String first, String second, k.g_2 dialog, int i) {
        this.kind = i;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
    }

    @Override
    public final Object a(Object o) {
        View button = (View) o;
        switch (this.kind) {
            case 0:
                Intrinsics.e(button, "button");
                // The clicked view is disabled before the launch so more taps do not start a
                // second deletion. The view is handed to the task.
                button.setEnabled(false);
                m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new DeleteGlobalVideoTask(this.activity, this.first, this.second, this.dialog, button, null), 3);
                return Unit.a;
            default:
                Intrinsics.e(button, "button");
                button.setEnabled(false);
                m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new GlobalMediaDeleter(this.activity, this.first, this.second, this.dialog, button, null), 3);
                return Unit.a;
        }
    }
}
