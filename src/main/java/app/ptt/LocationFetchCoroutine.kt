package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The fetch job that LocationSettings.resolveAddress starts for one account, channel and user:
 * the user's device location is fetched under the cache lock, completed with geocoded place names
 * when needed and cached under key, or an empty entry is cached on failure; then the job's
 * in-flight entry is cleared and a refresh scheduled. That body is LocationCacheLoader, which
 * this runs. continuation is the call site's unused slot.
 */
class LocationFetchCoroutine(
    private val settings: LocationSettings,
    private val account: Pair<*, *>,
    private val key: String,
    private val user: ChannelOccupant,
    private val channel: String?,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LocationCacheLoader(settings, account, key, user, channel ?: "").invoke(scope)
    }
}
