/*
 * Spinner selection handler whose mode decides what a selection changes: a media setting shown in
 * a ChannelMediaView, the visibility of an extra options container, or the number of option text
 * inputs. view, first and second are cast differently per mode, so each mode needs its own
 * arguments.
 */
package app.ptt;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SpinnerListener implements AdapterView.OnItemSelectedListener {

    public final KeyEvent.Callback view;
    public final Object first;
    public final int mode;
    public final Object second;

    public SpinnerListener(int mode, KeyEvent.Callback view, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.view = view;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                KeyEvent.Callback callback = this.view;
                List options = (List) this.second;
                Ref.ObjectRef ref = (Ref.ObjectRef) this.first;
                // position indexes the options list, which must line up with the spinner's items.
                String value = (String) options.get(position);
                // The ref keeps the settings with the new value, so later selections build on
                // them; the view gets a separate copy made with different arguments, which leaves
                // the ref's value as stored here.
                ref.element = ChannelMediaSettings.copy$default((ChannelMediaSettings) ref.element, false, 0, 0, 0, value, 0.0f, 0.0f, 0, 0, 495);
                ((ChannelMediaView) callback).setSettings(ChannelMediaSettings.copy$default((ChannelMediaSettings) ref.element, true, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510));
                return;
            }
            case 1: {
                KeyEvent.Callback callback = this.view;
                ArrayList types = (ArrayList) this.second;
                View container = (LinearLayout) this.first;
                int v = MainActivity.dVersion;
                // Reads the spinner's own selected position rather than the position argument; the
                // container is VISIBLE only for "audio_record" and GONE for every other type.
                if (Intrinsics.areEqual(types.get(((Spinner) callback).getSelectedItemPosition()), "audio_record")) {
                    container.setVisibility(0);
                    return;
                } else {
                    container.setVisibility(8);
                    return;
                }
            }
            default: {
                // Rebuild the option inputs, keeping the text already entered.
                KeyEvent.Callback callback = this.view;
                ArrayList inputs = (ArrayList) this.first;
                ArrayList previousInputs = new ArrayList(CollectionsKt.collectionSizeOrDefault(inputs, 10));
                Iterator it = inputs.iterator();
                while (it.hasNext()) {
                    previousInputs.add(((EditText) it.next()).getText().toString());
                }
                // The old inputs are dropped only after their text has been copied out.
                inputs.clear();
                LinearLayout container = (LinearLayout) this.second;
                container.removeAllViews();
                // Two more inputs than the position: position 0 gives 2 inputs, position 3 gives
                // 5.
                int newCount = position + 2;
                for (int i = 0; i < newCount; i++) {
                    // Hints are lettered from A: index 0 is "Pilihan A", index 2 is "Pilihan C".
                    String hint = "Pilihan " + ((char) (i + 65));
                    // Text is restored by index, so when the count shrinks, text in the removed
                    // trailing inputs is lost.
                    String value = (i < 0 || i >= previousInputs.size()) ? "" : (String) previousInputs.get(i);
                    TextView newInput = MainActivity.addInputField((MainActivity) callback, container, hint, value, 0, 24);
                    // Each option is limited to 200 characters.
                    newInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                    inputs.add(newInput);
                }
                return;
            }
        }
    }

    private void ignoreParent(AdapterView parent) {
    }

    private void skipParent(AdapterView parent) {
    }

    private void discardParent(AdapterView parent) {
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // No mode reacts to an emptied selection; the last applied state stays.
        switch (mode) {
            case 0:
            case 1:
            default:
        }
    }
}
