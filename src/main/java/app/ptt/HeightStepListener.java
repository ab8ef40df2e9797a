package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * The − (kind 0) and + (any other kind) buttons of the suggestion form: the field shrinks or grows
 * by one line, between 3 and 12 lines. lineCount is shared by both buttons, and each button is
 * disabled while its end of the range is reached.
 */
public final class HeightStepListener implements View.OnClickListener {
    public static final int MIN_LINES = 3;
    public static final int MAX_LINES = 12;
    public final Ref.IntRef lineCount;
    public final EditText text;
    public final View lessButton;
    public final View moreButton;
    public final MainActivity activity;
    public final int kind;

    public HeightStepListener(Ref.IntRef lineCount, EditText text, View lessButton, View moreButton, MainActivity activity, int kind) {
        this.lineCount = lineCount;
        this.text = text;
        this.lessButton = lessButton;
        this.moreButton = moreButton;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int lines = this.lineCount.element + (this.kind == 0 ? -1 : 1);
        if (lines < MIN_LINES) {
            lines = MIN_LINES;
        } else if (lines > MAX_LINES) {
            lines = MAX_LINES;
        }
        this.lineCount.element = lines;
        // setLines fixes the height at that many lines; longer text scrolls inside the field.
        this.text.setLines(lines);
        this.lessButton.setEnabled(lines > MIN_LINES);
        this.moreButton.setEnabled(lines < MAX_LINES);
    }
}
