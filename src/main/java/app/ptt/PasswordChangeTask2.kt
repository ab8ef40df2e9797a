/*
 * Runs BackgroundTask with the old and new password on the IO dispatcher, then handles the result
 * back on the caller's context. On success it dismisses the dialog, opens the login dialog and
 * shows a banner. On failure it sets a described error on the password field.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

private class PasswordChangeTask2(
    private val view: View,
    private val activity: MainActivity,
    private val oldPassword: String,
    private val newPassword: String,
    private val passwordField: EditText,
    private val dialog: AlertDialog
) {
    suspend operator fun invoke() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                BackgroundTask(activity, oldPassword, newPassword, passwordField, 9).invoke()
            }
        }
        result.onSuccess {
            dialog.dismiss()
            activity.showLoginDialog()
            activity.showErrorBanner("Password berhasil diubah.")
        }.onFailure { error ->
            val message = error.message ?: ""
            passwordField.error = MainActivity.describeError(message)
        }
        // Runs after both outcomes, so the triggering view becomes usable again either way.
        view.isEnabled = true
    }
}
