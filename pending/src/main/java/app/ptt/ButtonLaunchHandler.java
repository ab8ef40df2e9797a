package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// ボタン押下でボタンを無効化し、処理をコルーチンで起動する
public final class ButtonLaunchHandler implements a5.l {
    public final MainActivity activity;
    public final String name;
    public final boolean flagA;
    public final JSONObject json;
    public final boolean flagB;
    public final String token;
    public final k.g_2 dialog;
    public final b5.t_2 prefs;
    public final LinearLayout layout;
    public final b5.r_2 options;
    public final b5.p_2 listener;
    public final k.g_2 secondDialog;
    public final a5.l next;

    public ButtonLaunchHandler(MainActivity activity, String name, boolean flagA, JSONObject json, boolean flagB,
                               String token, k.g_2 dialog, b5.t_2 prefs, LinearLayout layout, b5.r_2 options,
                               b5.p_2 listener, k.g_2 secondDialog, a5.l next) {
        this.activity = activity;
        this.name = name;
        this.flagA = flagA;
        this.json = json;
        this.flagB = flagB;
        this.token = token;
        this.dialog = dialog;
        this.prefs = prefs;
        this.layout = layout;
        this.options = options;
        this.listener = listener;
        this.secondDialog = secondDialog;
        this.next = next;
    }

    @Override
    public final Object a(Object v) {
        View button = (View) v;
        int version2 = MainActivity.dVersion;
        b5.i_2.e(button, "button");
        // The button is disabled before launch so a double tap cannot start the task twice. This
        // handler never re-enables it; the task receives the button.
        button.setEnabled(false);
        MainActivity activity = this.activity;
        // The task runs in the scope taken from the activity, not on the caller's thread.
        androidx.lifecycle.r_2 lifecycleScope = androidx.lifecycle.P_2.e(activity);
        String str = this.name;
        // Arguments follow the parameter order of handleContentClick; the button replaces nothing,
        // it is inserted between prefs and layout.
        handleContentClick task = new handleContentClick(str, activity, this.flagA, this.json, this.flagB, this.token, this.dialog, this.prefs, button, this.layout, this.options, this.listener, this.secondDialog, this.next, null);
        m5.D_2.t(lifecycleScope, null, null, task, 3);
        return M4.x_2.a;
    }
}
