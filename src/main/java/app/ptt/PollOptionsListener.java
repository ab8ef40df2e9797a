package app.ptt;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The "Jumlah pilihan" spinner of the new-poll form (entries 2 to 10): the option fields are
 * rebuilt to the chosen count. Text already typed is kept for the options that remain; optionFields
 * always holds the current fields in order, so publishing reads them. Each option holds at most
 * 200 characters. kind is the call site's kind.
 */
public final class PollOptionsListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final MainActivity activity;
    public final ArrayList optionFields;
    public final LinearLayout container;

    public PollOptionsListener(int kind, MainActivity activity, ArrayList optionFields, LinearLayout container) {
        this.kind = kind;
        this.activity = activity;
        this.optionFields = optionFields;
        this.container = container;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Position 0 is the entry "2", so the count is position + 2.
        int count = position + 2;
        ArrayList previous = new ArrayList();
        for (Object field : this.optionFields) {
            previous.add(((EditText) field).getText().toString());
        }
        this.optionFields.clear();
        this.container.removeAllViews();
        for (int i = 0; i < count; i++) {
            String text = i < previous.size() ? (String) previous.get(i) : "";
            EditText field = MainActivity.addInputField(this.activity, this.container, "Pilihan " + (i + 1), text, InputType.TYPE_CLASS_TEXT, 200);
            this.optionFields.add(field);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
