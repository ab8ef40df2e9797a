package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The early wake-up of the like-event poll: returns as soon as the connect listener is signalled
 * (awaitConnection: a full page of likes, a foreground or feature change) or a "likes" refresh
 * hint arrives (activity.likesRefresh), so the next poll starts at once instead of after the
 * interval. continuation is the call site's unused slot.
 */
class LikeEventWakeup(
    private val activity: MainActivity,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        awaitListenerOrHint({ activity.awaitConnection() }, activity.likesRefresh)
    }
}
