/*
 * Downloads the bytes at the request URL on the IO dispatcher, then hands them to the media view
 * on the calling context. A failure in the download or in setMedia shows its message as a toast.
 * Cancellation of the download is rethrown instead.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.ChannelMediaView
import net.cyvivan.sibaruga.pttapp.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil

internal class MediaLoadTask(
    private val activity: MainActivity,
    private val request: StageRender,
    private val mediaView: ChannelMediaView,
) {
    suspend fun run() {
        val result = runCatching {
            val b = activity.getChannelMedia()
            val b2 = request.url
            withContext(Dispatchers.IO, FetchMediaTask(b, null, b2) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?) as ByteArray?
        }
        result.onSuccess { bs ->
            val e = runCatching { mediaView.setMedia(bs) }.exceptionOrNull()
            if (e != null) {
                val message = e.message
                val s2 = message ?: ""
                ToastUtil.show(s2, activity)
            }
        }
        result.onFailure { e ->
            if (e is CancellationException) throw e
            val message = e.message
            val s2 = message ?: ""
            ToastUtil.show(s2, activity)
        }
    }
}
