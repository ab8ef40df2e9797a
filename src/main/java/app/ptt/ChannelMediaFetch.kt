package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** ChannelMediaCache.fetchMedia as Kotlin callers use it: the media bytes for url, loaded on the IO dispatcher. */
suspend fun ChannelMediaCache.fetchMedia(url: String): ByteArray =
    withContext(Dispatchers.IO) { ChannelImageLoader(this@fetchMedia, url).load() }
