package app.ptt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChannelVideoView

/**
 * Memuat video untuk [channelName] dan memasangnya hanya bila [view] masih terikat
 * pada kanal yang sama. Bila gagal, ikatan [view] dilepas.
 */
internal suspend fun CoroutineScope.loadChannelVideo(
    cache: ChannelVideoCache,
    view: ChannelVideoView,
    channelName: String,
) {
    try {
        val channelVideo = withContext(Dispatchers.IO) { cache.sendTokenRequest(channelName) }
        // Stop before touching the view if the scope was cancelled during the download.
        ensureActive()
        if (cache.boundChannels[view] == channelName) {
            view.setVideo(channelVideo)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        // The binding is cleared only when it still names this channel, so a newer binding
        // survives.
        if (cache.boundChannels[view] == channelName) cache.boundChannels.remove(view)
    }
}
