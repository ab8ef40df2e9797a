/*
 * Runs ChatOnlyLoadTask with the slug as roomId and the message as sessionId, and cancels it if it
 * takes longer than 3 seconds; withTimeout then throws TimeoutCancellationException to the caller.
 */
package app.ptt

import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

class ChatOnlyHideTask(
    val activity: ChatOnlyActivity,
    val channelSlug: String,
    val message: String,
) {

    suspend fun run() {
        withTimeout(3_000) {
            ChatOnlyLoadTask(
                activity = activity,
                roomId = channelSlug,
                sessionId = message,
            )()
        }
    }
}
