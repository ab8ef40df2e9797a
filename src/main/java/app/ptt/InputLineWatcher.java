/*
 * Text watcher with two modes. In mode 0 it keeps one entry of a list of pairs in step with an
 * edit field: after each change, the entry at the stored index is replaced by a pair of the
 * original first value and the field's current text. Mode 1 stores a text input layout, its edit
 * field and the field's line count at construction. Both modes leave the before-change and
 * during-change callbacks empty.
 */
package app.ptt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.WeakHashMap;
import kotlin.Pair;

public final class InputLineWatcher implements TextWatcher {
    public final int mode;
    /**
     * In mode 0 this is the index into the list; in mode 1 it is the field's line count when the
     * watcher was made.
     */
    public int lineCount;
    public final Object target;
    public final Object holder;

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            // Builds a new Pair because Kotlin's Pair is immutable. For example, index 2 holding
            // ("name", "old") becomes ("name", "new"). The index must be inside the list, or set
            // throws.
            case 0:
                ((List) this.holder).set(this.lineCount, new Pair(((Pair) this.target).getFirst(), String.valueOf(editable)));
                return;
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                this.onTextRangeD(charSequence, i, i2, i3);
                return;
            default:
                this.onTextRangeD(charSequence, i, i2, i3);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                this.onTextRangeB(charSequence, i, i2, i3);
                return;
            default:
                this.onTextRangeB(charSequence, i, i2, i3);
                return;
        }
    }

    private final void onTextRangeA(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextRangeB(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextRangeC(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onTextRangeD(CharSequence charSequence, int i, int i2, int i3) {
    }

    public InputLineWatcher(TextInputLayout textInputLayout, EditText editText) {
        this.mode = 1;
        this.target = textInputLayout;
        this.holder = editText;
        // Read once at construction; TextView reports 0 lines if the field has not been laid out
        // yet.
        this.lineCount = editText.getLineCount();
    }

    /**
     * Constructor for mode 0: the list, the index of the entry to keep updated, and the pair whose
     * first value is kept.
     */
    public InputLineWatcher(List list, int i, Pair pair) {
        this.mode = 0;
        this.holder = list;
        this.lineCount = i;
        this.target = pair;
    }
}
