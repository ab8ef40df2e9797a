/*
 * Polls ChatActions on the IO dispatcher every 20 seconds while the scope is active and
 * activity.resumed is true. A ServiceException coded 401, 403, 404 or 405 ends polling, and any
 * other failure is ignored until the next round.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

internal class ChatSessionWatcher(
    private val activity: ChatOnlyActivity,
    private val sessionToken: String,
    private val deviceId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (scope.isActive && activity.resumed) {
            try {
                withContext(Dispatchers.IO) {
                    ChatActions(activity, sessionToken, deviceId, 0).invoke()
                }
            } catch (exc: CancellationException) {
                // Rethrown so that cancelling the scope ends the loop rather than being swallowed
                // by the catch below.
                throw exc
            } catch (exc: Exception) {
                if (exc is ServiceException && exc.errorCode in listOf(401, 403, 404, 405)) {
                    return
                }
            }
            delay(20000L)
        }
    }
}
