/*
 * Click handler whose behaviour depends on which constructor built it. With variant 0 it reads the
 * first string of the selected spinner entry and the trimmed input text, disables the button, and
 * launches a ReportSubmitJob on the activity's lifecycle scope. With variant 1 it hands every
 * captured view and reference to MainActivity.submitRequest.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;

public final class ClickAction implements Function1 {
    /**
     * Set by the constructor, never passed in: 0 from the list constructor and 1 from the other.
     * invoke's default branch handles 1.
     */
    public final int variant;
    public final int index;
    /**
     * items, value, target and label hold different types per variant and invoke() casts them back, so
     * each constructor must store what its branch expects.
     */
    public final Object items;
    public final EditText input;
    public final Serializable value;
    public final Spinner spinner;
    public final Object target;
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final ChannelOccupant occupant;
    public final Object label;

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                View view = (View) obj;
                int flag = MainActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(view, "button");
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                int selectedItemPosition = this.spinner.getSelectedItemPosition();
                // items must be a List of Pairs whose first value is a String. A spinner with
                // nothing selected gives -1, and get throws.
                String selected = (String) ((Pair) ((List) this.items).get(selectedItemPosition)).getFirst();
                String text = StringsKt.trim(this.input.getText().toString()).toString();
                // Disabled before the job starts, so further taps on this button do nothing.
                view.setEnabled(false);
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                String targetText = (String) this.target;
                // The job is tied to the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed. value, target and label are cast back to String here.
                BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReportSubmitJob(mainActivity, (String) this.value, this.occupant, targetText, selected, text, (String) this.label, this.index, this.dialog, view, null));
                return Unit.INSTANCE;
            default:
                View clicked = (View) obj;
                // Passes the fixed text "pilih" and the index converted to a string, along with
                // every captured object.
                MainActivity.submitRequest((Ref.BooleanRef) this.items, this.input, (Ref.ObjectRef) this.value, this.spinner, (LinearLayout) this.target, this.activity, this.dialog, this.occupant, (MarqueeTextView) this.label, "pilih", String.valueOf(this.index));
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores the BooleanRef in items, the ObjectRef in value, the layout in target and the
     * MarqueeTextView in label, which matches the casts in the default branch.
     */
    public ClickAction(int index, Ref.BooleanRef booleanRef, EditText editText, Ref.ObjectRef objectRef, Spinner spinner, LinearLayout linearLayout, MainActivity mainActivity, AlertDialog dialog, ChannelOccupant channelOccupant, MarqueeTextView marqueeTextView) {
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

    /**
     * Stores a List in items and Strings in value, target and label, which matches the casts in
     * branch 0.
     */
    public ClickAction(MainActivity mainActivity, List list, Spinner spinner, EditText editText, String value, ChannelOccupant channelOccupant, String target, String label, int index, AlertDialog dialog) {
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
