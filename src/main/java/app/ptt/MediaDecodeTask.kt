package app.ptt

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The full load of a channel medium: its bytes (memory cache, cache file or download, as
 * ChannelMediaCache.fetchMedia gets them) decoded into an AnimatedImage, which goes back through
 * result. A failure reaches the caller, which retries. continuation is the call site's unused slot.
 */
class MediaDecodeTask(
    private val result: Ref.ObjectRef<AnimatedImage>,
    private val cache: ChannelMediaCache,
    private val url: String,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.element = MicAgcManager.decodeAnimatedImage(ChannelImageLoader(cache, url).load())
    }
}
