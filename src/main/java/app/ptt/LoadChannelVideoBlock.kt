package app.ptt

import kotlinx.coroutines.coroutineScope
import net.cyvivan.sibaruga.pttapp.ChannelVideoView

/** What ChannelVideoCache launches per view: loadChannelVideo of LoadChannelVideo.kt in a scope of its own. */
internal class LoadChannelVideo(val cache: ChannelVideoCache, val view: ChannelVideoView, val channelName: String) {
    suspend fun run() = coroutineScope { loadChannelVideo(cache, view, channelName) }
}
