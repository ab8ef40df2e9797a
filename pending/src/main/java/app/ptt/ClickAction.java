package app.ptt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Click handler; variant, set only by the constructors, picks the path: 0 launches
 * ReportSubmitJob, 1 calls MainActivity.submitRequest.
 */
public final class ClickAction implements a5.l {
    public final int variant;
    public final int index;
    /**
     * items, value, target and label hold different types per variant and a() casts them back, so
     * each constructor must store what its branch expects.
     */
    public final Object items;
    public final EditText input;
    public final Serializable value;
    public final Spinner spinner;
    public final Object target;
    public final MainActivity activity;
    public final k.g_2 dialog;
    public final ChannelOccupant occupant;
    public final Object label;

    @Override // a5.l
    public final Object a(Object obj) {
        switch (this.variant) {
            case 0:
                View view = (View) obj;
                int flag = MainActivity.DEFAULT_FLAG;
                b5.i_2.e(view, "button");
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                // Spinner gives -1 when nothing is selected, which makes List.get throw; a
                // selection inside items is required.
                int selectedItemPosition = this.spinner.getSelectedItemPosition();
                String selected = (String) ((M4.h_2) ((List) this.items).get(selectedItemPosition)).o;
                String text = j5.k_2.M0(this.input.getText().toString()).toString();
                // Disabled before launch so a second tap cannot start another submission while the
                // job runs.
                view.setEnabled(false);
                androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(mainActivity);
                String targetText = (String) this.target;
                m5.D_2.t(scope, null, null, new ReportSubmitJob(mainActivity, (String) this.value, this.occupant, targetText, selected, text, (String) this.label, this.index, this.dialog, view, null), 3);
                return M4.x_2.a;
            default:
                View clicked = (View) obj;
                // "pilih" and the index as a decimal string are passed as fixed arguments.
                MainActivity.submitRequest((b5.p_2) this.items, this.input, (b5.t_2) this.value, this.spinner, (LinearLayout) this.target, this.activity, this.dialog, this.occupant, (MarqueeTextView) this.label, "pilih", String.valueOf(this.index));
                return M4.x_2.a;
        }
    }

    public ClickAction(int index, b5.p_2 booleanRef, EditText editText, b5.t_2 objectRef, Spinner spinner, LinearLayout linearLayout, MainActivity mainActivity, k.g_2 dialog, ChannelOccupant channelOccupant, MarqueeTextView marqueeTextView) {
        this.variant = 1;
        this.index = index;
        this.items = booleanRef;
        this.input = editText;
        this.value = objectRef;
        this.spinner = spinner;
        this.target = linearLayout;
        this.activity = mainActivity;
        this.dialog = dialog;
        this.occupant = channelOccupant;
        this.label = marqueeTextView;
    }

    public ClickAction(MainActivity mainActivity, List list, Spinner spinner, EditText editText, String value, ChannelOccupant channelOccupant, String target, String label, int index, k.g_2 dialog) {
        this.variant = 0;
        this.activity = mainActivity;
        this.items = list;
        this.spinner = spinner;
        this.input = editText;
        this.value = value;
        this.occupant = channelOccupant;
        this.target = target;
        this.label = label;
        this.index = index;
        this.dialog = dialog;
    }
}
