/*
 * Runs AuthRequestCallable interruptibly on Dispatchers.IO and expects a token string. On success
 * it closes the first dialog and opens a "Password baru" dialog with a password field. Its SIMPAN
 * button gets a ComposeLambda holding the field, activity, newPassword and token. On failure the
 * described error is set on input.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class PasswordChangeTask(
  private val view: View,
  private val activity: MainActivity,
  private val newPassword: String,
  private val input: EditText,
  private val dialog: AlertDialog,
) {

  suspend fun run() {
     runCatching {
      runInterruptible(Dispatchers.IO, AuthRequestCallable(activity, newPassword, input, 0)) as String
    }.onSuccess { token ->
      dialog.dismiss()
      val (verifyDialog, verifyContent) = activity.buildDialog("Password baru", true)
      val verifyDialogHolder = verifyDialog as AlertDialog
      val content = verifyContent as LinearLayout
      val passwordField = MainActivity.addInputField(
        activity,
        content,
        "Password (minimal 8 karakter)",
        null,
        0,
        20,
      )
      activity.addButton(
        content,
        "SIMPAN",
        null,
        ComposeLambda(
          passwordField,
          activity,
          newPassword,
          token,
          verifyDialogHolder,
        ),
      )
      activity.dimBehindDialog(verifyDialogHolder, 0.8f)
    }.onFailure { error ->
      input.error = MainActivity.describeError(error.message.orEmpty())
    }
    // Runs after both outcomes, so the view is usable again even when the request failed.
    view.isEnabled = true
  }
}
