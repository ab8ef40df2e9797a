package app.ptt;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SuggestionSubmitListener implements View.OnClickListener {
    public final AppCompatButton button;
    public final MainActivity activity;
    public final int targetId;
    public final String authToken;
    public final EditText input;
    public final k.g_2 onSent;

    public SuggestionSubmitListener(EditText input, AppCompatButton button, MainActivity activity, int targetId, String authToken, k.g_2 onSent) {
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
        String text = A.g_2.e(this.input);
        // Rejected input only sets an error; the button stays enabled and nothing is sent.
        if (j5.k_2.t0(text)) {
            this.input.setError("Tulis saran terlebih dahulu");
            return;
        }
        // Disabled before the request is launched so repeat taps do not start a second submission.
        // This listener never re-enables it.
        this.button.setEnabled(false);
        m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new SubmitFeedback(this.targetId, this.activity, this.authToken, this.onSent, this.button, text, null), 3);
    }
}
