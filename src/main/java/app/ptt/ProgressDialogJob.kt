/*
 * Runs StartRunCoroutine on the IO dispatcher and, back on the caller's context, handles the
 * result. On success it dismisses the dialog and hides progress; on failure it re-enables
 * dismissButton and toasts the error text.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

internal suspend fun progressDialogJob(
    generation: String,
    activity: MainActivity,
    channel: Channel,
    allowGuest: Boolean,
    message: String,
    dialog: AlertDialog,
    dismissButton: View
) {
    // runCatching catches every Throwable, cancellation included, so a cancelled run also lands in
    // onFailure.
    runCatching {
        withContext(Dispatchers.IO) {
            StartRunCoroutine(
                generation,
                activity,
                channel,
                allowGuest,
                message, null
            ).invokeSuspend(Unit)
        }
    }.onSuccess {
        dialog.dismiss()
        MainActivity.hideProgress(activity)
    }.onFailure { error ->
        dismissButton.isEnabled = true
        ToastUtil.show(
            error.message ?: "",
            activity
        )
    }
}
