/*
 * Deletes a media item on the IO dispatcher and applies the outcome to the activity. On success
 * the returned presentation becomes the activity's audio state and the UI refreshes. The stream
 * view updates only if the background layout is visible, and the dialog closes with a banner. On
 * failure a toast shows the error and the button is enabled again.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog
import util.ToastUtil

class GlobalMediaDeleter(
    private val activity: MainActivity,
    private val mediaId: String?,
    private val mediaKind: String,
    private val dialog: AlertDialog,
    private val button: View,
) {

    suspend fun run() {
        runCatching {
            withContext(Dispatchers.IO, DeleteMediaCoroutine(activity, mediaId, mediaKind, null) as suspend kotlinx.coroutines.CoroutineScope.() -> GlobalPresentation)
        }.onSuccess { presentation ->
            activity.audioState = presentation
            activity.isChannelActive = true
            activity.applyAudioState(presentation)
            activity.refreshUi()
            if (activity.binding.backgroundLayout.visibility == View.VISIBLE) {
                activity.updateStreamView()
            }
            dialog.dismiss()
            activity.showErrorBanner("Media global dihapus.")
        }.onFailure { error ->
            if (error is CancellationException) throw error
            ToastUtil.show(error.message.orEmpty(), activity)
            button.isEnabled = true
        }
    }
}
