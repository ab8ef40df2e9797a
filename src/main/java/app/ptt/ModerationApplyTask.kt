/*
 * Runs a moderation block on the IO dispatcher. On success, it closes the dialog, refreshes the
 * activity and shows a confirmation banner. On failure, it shows the error as a toast and
 * re-enables the button so the change can be tried again.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog
import util.ToastUtil

internal class ModerationApplyTask(
    private val block: suspend () -> Unit,
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val button: View,
) {
    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO) { BlockInvokeTask(block).run() }
        }
        result.onSuccess {
            dialog.dismiss()
            MainActivity.refreshAfterModeration(activity)
            activity.showErrorBanner("Perubahan moderasi diterapkan.")
        }
        result.onFailure { e ->
            val message = e.message
            val s1 = message ?: ""
            ToastUtil.show(s1, activity)
            button.isEnabled = true
        }
    }
}
