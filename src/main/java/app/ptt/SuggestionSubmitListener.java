/*
 * Click handler for a suggestion send button. It checks the typed text and then hands the send to
 * a SubmitFeedback coroutine in the activity's lifecycle scope, which is cancelled if the activity
 * is destroyed.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SuggestionSubmitListener implements View.OnClickListener {
    public final AppCompatButton button;
    public final MainActivity activity;
    public final int targetId;
    public final String authToken;
    public final EditText input;
    public final AlertDialog onSent;

    public SuggestionSubmitListener(EditText input, AppCompatButton button, MainActivity activity, int targetId, String authToken, AlertDialog onSent) {
        this.input = input;
        this.button = button;
        this.activity = activity;
        this.targetId = targetId;
        this.authToken = authToken;
        this.onSent = onSent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int version = MainActivity.dVersion;
        String text = String.valueOf(this.input.getText());
        if (StringsKt.isBlank(text)) {
            // Blank or whitespace-only input shows an error on the field and sends nothing, and
            // the button stays enabled.
            this.input.setError("Tulis saran terlebih dahulu");
            return;
        }
        // The button is disabled before the launch so that repeated taps cannot start a second
        // submission; this listener never re-enables it.
        this.button.setEnabled(false);
        // The text read above is passed in, so edits made while the request runs do not change
        // what is sent.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitFeedback(this.targetId, this.activity, this.authToken, this.onSent, this.button, text, null));
    }
}
