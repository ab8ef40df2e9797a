package app.ptt

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

/**
 * DeleteGlobalVideoTask — deletes the global video on the IO dispatcher.
 *
 * On success the returned state is stored on the activity, the dialog is
 * dismissed and the UI refreshed; on failure the button is enabled again and
 * the error message is shown.
 */
class DeleteGlobalVideoTask(
    private val activity: MainActivity,
    private val roomId: String,
    private val objectPath: String,
    private val dialog: AlertDialog,
    private val sendBtn: View,
) {

    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO, VideoDeleter(activity, roomId, objectPath, null) as suspend kotlinx.coroutines.CoroutineScope.() -> GlobalPresentation)
        }.onFailure { if (it is CancellationException) throw it }
        if (result.isSuccess) {
            // getOrThrow cannot throw after the isSuccess check. The state is stored before the
            // dialog closes and the UI refreshes.
            activity.audioState = result.getOrThrow()
            dialog.dismiss()
            activity.refreshUi()
            activity.showErrorBanner("Video Global dihapus")
        }
        // Only the failure path re-enables the button. A missing error message is shown as an
        // empty string.
        result.exceptionOrNull()?.let { e ->
            sendBtn.isEnabled = true
            ToastUtil.show(e.message ?: "", activity)
        }
    }
}
