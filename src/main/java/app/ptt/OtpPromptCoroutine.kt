/*
 * Runs a two-step OTP prompt. AvatarPreviewCallback runs with 15, the activity and the input on an
 * IO thread through runInterruptible. Its string result leads to a second dialog with an OTP field
 * whose VERIFIKASI button is handled by DialogActionHandler. A failure is shown as an error on the
 * input field.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import chat.roster.AvatarPreviewCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

class OtpPromptCoroutine(
    private val view: View,
    private val activity: MainActivity,
    private val input: EditText,
    private val dialog: AlertDialog
) {
    suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            runInterruptible(Dispatchers.IO, AvatarPreviewCallback(15, activity, input))
        }
        if (result.isSuccess) {
            // The first step's result is treated as a String and given to DialogActionHandler
            // along with the new OTP field.
            val s1 = result.getOrNull() as String
            dialog.dismiss()
            // Second step: ask for the OTP that was just requested
            val (holder, layout) = activity.buildDialog("Masukkan OTP", true)
            val text = MainActivity.addInputField(
                activity,
                layout,
                "6 digit OTP",
                null as String?,
                2,
                12
            )
            activity.addButton(
                layout,
                "VERIFIKASI",
                null as Int?,
                DialogActionHandler(text, activity, s1, holder)
            )
            // The new dialog is dimmed behind at 0.8.
            activity.dimBehindDialog(holder, 0.8f)
        }
        if (result.exceptionOrNull() != null) {
            val message = (result.exceptionOrNull() as? Throwable)?.message
            val s1 = message ?: ""
            // On failure the first dialog stays open and describeError turns the message into the
            // field's error text.
            input.error = MainActivity.describeError(s1)
        }
        // The view is re-enabled after either outcome of the first step.
        view.isEnabled = true
    }
}
