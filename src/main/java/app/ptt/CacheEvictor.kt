package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Block for `withContext(Dispatchers.IO, ...)`: drops the cached media of url (memory entries and
 * the cache files, see ChannelMediaCache.evict), so that the next attempt fetches it again.
 */
class CacheEvictor(
    private val mediaCache: ChannelMediaCache,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val url: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        mediaCache.evict(url)
        return Unit
    }
}
