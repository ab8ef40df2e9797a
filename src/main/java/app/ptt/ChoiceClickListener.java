/*
 * Click handler that moves a height value by one step through MainActivity.adjustHeight. It passes
 * along the shared owner reference, the input field, both buttons and the activity, and the kind
 * fixed at construction picks the sign of the step.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Ref;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int kind;
    public final Ref.IntRef owner;
    public final EditText input;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final MainActivity activity;

    public ChoiceClickListener(Ref.IntRef owner, EditText input, AppCompatButton firstButton, AppCompatButton secondButton, MainActivity activity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 passes a delta of -1. Any other kind, not only 1, falls to the default branch and
        // passes +1.
        switch (this.kind) {
            case 0:
                MainActivity.adjustHeight(this.owner, this.input, this.firstButton, this.secondButton, this.activity, -1);
                return;
            default:
                MainActivity.adjustHeight(this.owner, this.input, this.firstButton, this.secondButton, this.activity, 1);
                return;
        }
    }
}
