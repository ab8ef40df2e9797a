/*
 * Fetches the channel media bytes on the IO dispatcher and passes them to the view. A failure in
 * the fetch or in setMedia is shown as a toast with the error message.
 */
package app.ptt

import util.ToastUtil
import net.cyvivan.sibaruga.pttapp.ChannelMediaView
import net.cyvivan.sibaruga.pttapp.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadChannelMedia(
    channelView: ChannelMediaView,
    source: AccountRepository
) {
    val image = runCatching { withContext(Dispatchers.IO, FetchMediaTask(channelMedia, null, source.url) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?) as ByteArray? }
    // The bytes may be null because the result is cast to a nullable ByteArray.
    image.onSuccess { bytes ->
        runCatching {
            channelView.setMedia(bytes)
        }.onFailure { error ->
            ToastUtil.show(error.message ?: "", this@loadChannelMedia)
        }
    }
    image.onFailure { error ->
        ToastUtil.show(error.message ?: "", this@loadChannelMedia)
    }
}
