package app.ptt;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Click handler for a single-input form. Mode 0 submits a "busy" reason. Every other mode
 * validates an email and starts the OTP step.
 */
public final class FormActionListener2 implements a5.l {
    public final EditText input;
    public final MainActivity activity;
    public final k.g_2 dialog;
    public final int mode;

    public FormActionListener2(EditText editText, MainActivity mainActivity, k.g_2 dialogHolder, int i) {
        this.mode = i;
        this.input = editText;
        this.activity = mainActivity;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object a(Object arg) {
        M4.x_2 unit = M4.x_2.a;
        switch (this.mode) {
            case 0:
                View btn = (View) arg;
                int dVersion = MainActivity.dVersion;
                b5.i_2.e(btn, "it");
                EditText etAlasan = this.input;
                // The empty check and the submitted value both use this processed text, never the
                // raw field.
                String trimmedAlasan = j5.k_2.M0(etAlasan.getText().toString()).toString();
                if (j5.k_2.t0(trimmedAlasan)) {
                    etAlasan.setError("Alasan tidak boleh kosong");
                } else {
                    // The dialog is not dismissed here. It is handed to handleDialogChoice
                    // together with "busy" and the reason.
                    this.activity.handleDialogChoice(this.dialog, "busy", trimmedAlasan);
                }
                return unit;
            default:
                View button = (View) arg;
                int dVersion2 = MainActivity.dVersion;
                b5.i_2.e(button, "button");
                // This uses Android's Patterns.EMAIL_ADDRESS, checked against the processed field
                // text. A non-match only sets a field error.
                Pattern pattern = Patterns.EMAIL_ADDRESS;
                EditText emailInput = this.input;
                if (!pattern.matcher(j5.k_2.M0(emailInput.getText().toString()).toString()).matches()) {
                    emailInput.setError("Masukkan email yang valid");
                } else {
                    // The button is disabled before the coroutine starts, so a second tap cannot
                    // send another request. The button goes to the coroutine along with the field
                    // and dialog.
                    button.setEnabled(false);
                    MainActivity mainActivity = this.activity;
                    m5.D_2.t(androidx.lifecycle.P_2.e(mainActivity), null, null, new OtpPromptCoroutine(button, mainActivity, emailInput, this.dialog, null), 3);
                }
                return unit;
        }
    }
}
