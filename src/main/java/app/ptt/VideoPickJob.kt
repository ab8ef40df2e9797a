/*
 * Loads the picked video's bytes on the IO dispatcher with VideoLoader2 and applies them to the
 * channel dialog. This happens only if the progress dialog is still showing and channelSlug still
 * equals activity.accessToken; otherwise the temporary file in videoFile is deleted. Applying
 * stores the bytes in videoHolder and clears previewHolder. It then updates the status text and
 * checkbox, binds settings built from videoSlot and previewSlot, and shows the file. A failure
 * shows its message in a banner.
 */
package app.ptt

import android.net.Uri
import android.widget.CheckBox
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChannelVideoView
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

class VideoPickJob(
    private val loadingFlag: Ref.BooleanRef,
    private val activity: MainActivity,
    private val videoUri: Uri,
    private val videoFile: Ref.ObjectRef<File?>,
    private val progressDialog: AlertDialog,
    private val channelSlug: String,
    private val videoHolder: Ref.ObjectRef<Any?>,
    private val previewHolder: Ref.ObjectRef<Any?>,
    private val statusText: LabelView,
    private val selectionBox: CheckBox,
    private val videoView: ChannelVideoView,
    private val videoSlot: ChannelVideoDraft,
    private val previewSlot: Ref.ObjectRef<Any?>,
) {
    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                VideoLoader2(activity, videoUri, videoFile, null).invoke(this, null) as ByteArray
            }
        }.onSuccess { selectedVideoBytes ->
            if (progressDialog.isShowing && channelSlug == activity.accessToken) {
                videoHolder.element = selectedVideoBytes
                previewHolder.element = null
                // Size uses integer division, so 1,572,864 bytes shows as 1536 KB and anything
                // under 1024 bytes shows as 0 KB.
                statusText.setText("Video baru dipilih · ${selectedVideoBytes.size / 1024} KB")
                selectionBox.setChecked(true)
                val settings = MainActivity.buildChannelSettings(videoSlot, previewSlot)
                activity.videoCache.bindVideo(videoView, "", false, settings)
                // This is the same file that the discard path deletes when the dialog is gone.
                videoView.setVideo(videoFile.element)
            } else {
                // The dialog is gone or another channel is open: discard the temporary file
                videoFile.element?.delete()
            }
        }.onFailure { error ->
            activity.showErrorBanner(error.message.orEmpty())
        }

        // runCatching absorbs the exception, so this line runs after both success and failure.
        loadingFlag.element = false
    }
}
