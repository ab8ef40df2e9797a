/*
 * Uploads a profile image on the IO dispatcher as interruptible blocking work, then applies the
 * returned participant update, closes the source dialog and reopens the profile editor. On any
 * failure other than cancellation it shows the error and re-enables the send button so the user
 * can retry.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

class ImageSendTask2(
    private val activity: MainActivity,
    private val fileName: String,
    private val imageBytes: ByteArray,
    private val sourceDialog: AlertDialog,
    private val sendButton: View
) {
    suspend fun run() {
        runCatching {
            runInterruptible(Dispatchers.IO, ProfileImageUpload(activity, fileName, imageBytes, 1))
        }.onSuccess {
            MainActivity.applyParticipantUpdate(activity, it)
            sourceDialog.dismiss()
            activity.showProfileEditor(false)
        }.onFailure { e ->
            if (e is CancellationException) throw e
            ToastUtil.show(e.message.orEmpty(), activity)
            sendButton.isEnabled = true
        }
    }
}
