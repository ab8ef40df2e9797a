package app.ptt;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.WeakHashMap;
import kotlin.Pair;

/**
 * Mode 0 mirrors edits into one list slot. Mode 1 keeps a TextInputLayout in sync and tracks the
 * EditText's line count.
 */
public final class InputLineWatcher implements TextWatcher {
    public final int mode;
    public int lineCount;
    public final Object target;
    public final Object holder;

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                ((List) this.holder).set(this.lineCount, new Pair(((Pair) this.target).getFirst(), String.valueOf(editable)));
                return;
            default:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.u(!textInputLayout.O0, false);
                if (textInputLayout.y) {
                    textInputLayout.n(editable);
                }
                if (textInputLayout.G_3) {
                    textInputLayout.v(editable);
                }
                EditText editText = (EditText) this.holder;
                int lineCount = editText.getLineCount();
                int i = this.lineCount;
                if (lineCount != i) {
                    // The minimum height is set back to the layout's H0 only when the line count
                    // drops.
                    if (lineCount < i) {
                        int minimumHeight = editText.getMinimumHeight();
                        int i2 = textInputLayout.H0;
                        if (minimumHeight != i2) {
                            editText.setMinimumHeight(i2);
                        }
                    }
                    // Stored so the next edit compares against this count.
                    this.lineCount = lineCount;
                    return;
                }
                return;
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
        // Taken at construction so the first edit compares against the text already present.
        this.lineCount = editText.getLineCount();
    }

    public InputLineWatcher(List list, int i, Pair pair) {
        this.mode = 0;
        this.holder = list;
        this.lineCount = i;
        this.target = pair;
    }
}
