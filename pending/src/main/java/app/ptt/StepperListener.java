package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Stepper button handler. direction 0 lowers counter.o by one and every other value raises it; the
 * gallery is then rebuilt with the same arguments.
 */
public final class StepperListener implements a5.l {
    public final int direction;
    public final b5.r_2 counter;
    public final LinearLayout container;
    public final b5.t_2 holder;
    public final MainActivity activity;
    public final boolean enabled;
    public final boolean expanded;
    public final b5.p_2 toggleState;
    public final k.g_2 dialog;
    public final a5.l callback;
    public final String label;
    public final String tag;

    public StepperListener(b5.r_2 counter, LinearLayout container, b5.t_2 holder, MainActivity activity, boolean enabled, boolean expanded, b5.p_2 toggleState, k.g_2 dialog, a5.l callback, String label, String tag, int direction) {
        this.direction = direction;
        this.counter = counter;
        this.container = container;
        this.holder = holder;
        this.activity = activity;
        this.enabled = enabled;
        this.expanded = expanded;
        this.toggleState = toggleState;
        this.dialog = dialog;
        this.callback = callback;
        this.label = label;
        this.tag = tag;
    }

    @Override
    public final Object a(Object obj) {
        Object unit = M4.x_2.a;
        int mode = this.direction;
        View view = (View) obj;
        switch (mode) {
            case 0:
                int i0 = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                b5.r_2 counter = this.counter;
                // No bound is applied here: populateGallery gets whatever value results, e.g. 0
                // becomes -1. The counter object is changed in place, so every holder of it sees
                // the new value.
                counter.o -= 1;
                MainActivity.populateGallery(this.container, this.holder, this.activity, counter, this.enabled, this.expanded, this.toggleState, this.dialog, this.callback, this.label, this.tag);
                return unit;
            default:
                int i1 = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                b5.r_2 counter2 = this.counter;
                counter2.o++;
                MainActivity.populateGallery(this.container, this.holder, this.activity, counter2, this.enabled, this.expanded, this.toggleState, this.dialog, this.callback, this.label, this.tag);
                return unit;
        }
    }
}
