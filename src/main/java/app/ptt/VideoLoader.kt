/*
 * Writes the video bytes to a file off the main thread. It shows the file only if the dialog is
 * still open for the current channel, and otherwise deletes it. An error shows a banner only while
 * the dialog is open, and the loading flag is cleared at the end.
 */
package app.ptt

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChannelVideoView
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

class VideoLoader(
    private val loadingFlag: Ref.BooleanRef,
    private val activity: MainActivity,
    private val videoBytes: ByteArray,
    private val dialog: AlertDialog,
    private val channelName: String,
    private val fileRef: Ref.ObjectRef<File?>,
    private val videoView: ChannelVideoView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            withContext(Dispatchers.IO) { (VideoPreviewWriter(activity, videoBytes, null) as suspend CoroutineScope.() -> Any?)(this@withContext) } as File
        }
        result.onSuccess { out ->
            if (dialog.isShowing && channelName == activity.accessToken) {
                fileRef.element = out
                videoView.setVideo(out)
            } else {
                out.delete()
            }
        }
        val error = result.exceptionOrNull()
        if (error != null && dialog.isShowing) {
            activity.showErrorBanner(error.message ?: "")
        }
        // The flag is reset after either outcome, so a new load can start.
        loadingFlag.element = false
    }
}
