/*
 * Deletes the current account off the main thread, then applies the returned participant update,
 * closes the dialog and hides the profile editor. A failure shows its message as a toast and
 * enables the confirm view again.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog
import util.ToastUtil

suspend inline fun MainActivity.confirmDialogJob(
    dialog: AlertDialog,
    confirmAccountDeletion: View)
{
    val result = runCatching {
        // runInterruptible lets cancellation interrupt the blocking deletion call.
        runInterruptible(Dispatchers.IO) {
            deleteCurrentAccount()
        }
    }
    if (result.isSuccess) {
        applyParticipantUpdate(
            result.getOrThrow())
        dialog.dismiss()
        showProfileEditor(
            false)
    }
    result.onFailure { error ->
        ToastUtil.show(error.message ?: "", this)
        confirmAccountDeletion.isEnabled = true
    }
}
