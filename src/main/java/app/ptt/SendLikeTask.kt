package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import ptt.Channel
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Coroutine body of the user menu's LIKE, launched from Java with a trailing null continuation:
 * LikeSender posts the like, runs onSuccess and plays the like animation, or runs onDone and
 * shows why the like was refused.
 */
class SendLikeTask(
    private val activity: MainActivity,
    private val token: String,
    private val channel: Channel,
    private val user: ChannelOccupant,
    private val onSuccess: () -> Any?,
    private val onDone: () -> Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LikeSender(activity, token, channel, user, onSuccess, onDone).send()
    }
}
