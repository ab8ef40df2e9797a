/*
 * Handles the confirm button of two single-field dialogs, chosen by mode. Mode 0 takes a reason
 * text and reports a "busy" choice to the activity; any other mode checks an email address and
 * starts an OTP coroutine. Invalid input sets an error on the field and leaves the dialog open.
 */
package app.ptt;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FormActionListener2 implements Function1 {
    public final EditText input;
    public final MainActivity activity;
    public final AlertDialog dialog;
    /**
     * 0 selects the reason branch; every other value runs the email branch.
     */
    public final int mode;

    public FormActionListener2(EditText editText, MainActivity mainActivity, AlertDialog dialogHolder, int i) {
        this.mode = i;
        this.input = editText;
        this.activity = mainActivity;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                View btn = (View) arg;
                int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(btn, "it");
                EditText etAlasan = this.input;
                // Trimmed before the blank check and before being passed on, so "  late  " is sent
                // as "late" and all-whitespace input such as "   " is rejected.
                String trimmedAlasan = StringsKt.trim(etAlasan.getText().toString()).toString();
                if (StringsKt.isBlank(trimmedAlasan)) {
                    etAlasan.setError("Alasan tidak boleh kosong");
                } else {
                    this.activity.handleDialogChoice(this.dialog, "busy", trimmedAlasan);
                }
                return unit;
            default:
                View button = (View) arg;
                int dVersion2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(button, "button");
                Pattern pattern = Patterns.EMAIL_ADDRESS;
                EditText emailInput = this.input;
                if (!pattern.matcher(StringsKt.trim(emailInput.getText().toString()).toString()).matches()) {
                    emailInput.setError("Masukkan email yang valid");
                } else {
                    // The button is disabled before the launch so a second tap cannot start
                    // another OTP request; the coroutine receives the EditText itself, not the
                    // trimmed string.
                    button.setEnabled(false);
                    MainActivity mainActivity = this.activity;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new OtpPromptCoroutine(button, mainActivity, emailInput, this.dialog).invoke(scope, cont));
                }
                return unit;
        }
    }
}
