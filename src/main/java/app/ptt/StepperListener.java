/*
 * Click handler that steps a shared counter down or up and rebuilds a gallery. direction 0
 * decrements the Ref.IntRef counter and any other value increments it. Either way,
 * MainActivity.populateGallery is called again with the same container, holder, dialog, callback,
 * flags, label and tag. counter, holder and toggleState are shared Ref objects, so every listener
 * built with the same counter sees one current value.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class StepperListener implements Function1 {
    public final int direction;
    public final Ref.IntRef counter;
    public final LinearLayout container;
    public final Ref.ObjectRef holder;
    public final MainActivity activity;
    public final boolean enabled;
    public final boolean expanded;
    public final Ref.BooleanRef toggleState;
    public final AlertDialog dialog;
    public final Function1 callback;
    public final String label;
    public final String tag;

    public StepperListener(Ref.IntRef counter, LinearLayout container, Ref.ObjectRef holder, MainActivity activity, boolean enabled, boolean expanded, Ref.BooleanRef toggleState, AlertDialog dialog, Function1 callback, String label, String tag, int direction) {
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
    public final Object invoke(Object obj) {
        Object unit = Unit.INSTANCE;
        int mode = this.direction;
        View view = (View) obj;
        switch (mode) {
            case 0:
                int i0 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                Ref.IntRef counter = this.counter;
                // No bound is applied here: a counter at 0 becomes -1, and populateGallery
                // receives that value.
                counter.element -= 1;
                // The counter passed is the IntRef just changed, so populateGallery reads the new
                // value; the other arguments go through unchanged.
                MainActivity.populateGallery(this.container, this.holder, this.activity, counter, this.enabled, this.expanded, this.toggleState, this.dialog, this.callback, this.label, this.tag);
                return unit;
            default:
                int i1 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                Ref.IntRef counter2 = this.counter;
                counter2.element++;
                MainActivity.populateGallery(this.container, this.holder, this.activity, counter2, this.enabled, this.expanded, this.toggleState, this.dialog, this.callback, this.label, this.tag);
                return unit;
        }
    }
}
