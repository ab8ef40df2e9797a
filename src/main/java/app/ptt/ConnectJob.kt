/*
 * Runs DelayScope on the IO dispatcher in an interruptible block, and applies the outcome only
 * while requestId still equals activity.retryCount2. On success it stores the session token and
 * starts a session. On failure it resets the load state, shows an error banner and opens the
 * welcome dialog.
 */
package app.ptt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

class ConnectJob(
    private val requestId: Int,
    private val message: String,
    private val activity: MainActivity,
) {
    suspend fun run() {
        val result = runCatching {
            runInterruptible(Dispatchers.IO) {
                DelayScope(message, activity)
            }
        }
        result.getOrNull()?.let { session ->
            // Ignore results from a superseded request.
            if (requestId == activity.retryCount2 && activity.lState.state != LoadState.IDLE && requestId == activity.retryCount2) {
                activity.accessToken = session.token
                activity.startSession(6, null, activity.accessToken, false)
            }
        }
        result.exceptionOrNull()?.let { error ->
            if (requestId != activity.retryCount2 || error is CancellationException) return@let
            activity.lState.reset()
            activity.showErrorBanner(MainActivity.describeError(error.message.orEmpty()))
            activity.showWelcomeDialog()
        }
    }
}
