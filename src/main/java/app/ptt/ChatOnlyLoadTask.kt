/*
 * Loads chat for one room and session through ChatActions on the IO dispatcher, and
 * runInterruptible lets cancelling the caller interrupt the blocking call.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

class ChatOnlyLoadTask(
    private val activity: ChatOnlyActivity,
    private val roomId: String,
    private val sessionId: String,
) {
    suspend operator fun invoke() {
        // Any exception from the load is caught and dropped, so invoke returns normally on
        // failure.
        try {
            runInterruptible(Dispatchers.IO) {
                ChatActions(activity, roomId, sessionId, 3).invoke()
            }
        } catch (_: Exception) {
        }
    }
}
