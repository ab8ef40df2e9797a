package app.ptt

import android.view.View
import app.ui.showToast
import k.g_2
import m5.Dispatchers
import m5.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend inline fun MainActivity.confirmDialogJob(
    dialog: g_2,
    confirmAccountDeletion: View)
{
    val result = runCatching {
        runInterruptible(Dispatchers.b) {
            deleteCurrentAccount()
        }
    }
    if (result.isSuccess) {
        // The returned participant is applied before the dialog closes.
        applyParticipantUpdate(
            result.getOrThrow())
        dialog.dismiss()
        // The editor cannot be dismissed after the deletion.
        showProfileEditor(
            cancellable = false)
    }
    result.onFailure { error ->
        showToast(error.message ?: "", this)
        // Re-enabling the button allows another attempt.
        confirmAccountDeletion.isEnabled = true
    }
}
