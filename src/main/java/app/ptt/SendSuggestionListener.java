package app.ptt;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * KIRIM of the "SARAN UNTUK RADIOKU" form. The click is SuggestionSubmitListener's: a blank text
 * only sets an error; otherwise the button is disabled and SubmitFeedback posts the suggestion
 * with the account id and token captured when the form opened.
 */
public final class SendSuggestionListener implements View.OnClickListener {
    public final SuggestionSubmitListener submit;

    public SendSuggestionListener(EditText input, AppCompatButton button, MainActivity activity, int accountId, String token, AlertDialog dialog) {
        this.submit = new SuggestionSubmitListener(input, button, activity, accountId, token, dialog);
    }

    @Override
    public final void onClick(View view) {
        this.submit.onClick(view);
    }
}
