package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The early wake-up of the like-event poll: returns as soon as a "likes" refresh signal arrives
 * (activity.likesRefresh), so the next poll starts at once instead of after the interval.
 * continuation is the call site's unused slot.
 */
class LikeEventWakeup(
    private val activity: MainActivity,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.likesRefresh.receive()
    }
}
