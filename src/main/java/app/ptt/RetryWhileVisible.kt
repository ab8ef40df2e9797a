/*
 * Keeps checking whether the user is online while this loop still owns the screen. A check shows a
 * loading row, and the loop stops on the first success. Failed checks back off by 2, 5, 10 and 20
 * seconds, then every 30 seconds after that; a rate-limited check waits 60 seconds.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

class RetryWhileVisible(
    private val channelId: Int,
    private val activity: MainActivity,
    private val generation: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var attempt = 0
        try {
            while (isRetryAllowed(scope)) {
                activity.addUserRow = true
                activity.refreshHeader()
                var rateLimited = false
                val online = try {
                    // runInterruptible lets cancellation interrupt the blocking check instead of
                    // waiting for it to finish.
                    runInterruptible(Dispatchers.IO) { ActivityActionTask(16, activity).invoke() } as Boolean
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    rateLimited = e is HttpStatusException && e.statusCode == 429
                    false
                }
                // The conditions are checked again after the call, so a late result cannot
                // overwrite state once the channel has changed or the screen has gone.
                if (!isRetryAllowed(scope)) {
                    break
                }
                activity.isOnline = online
                activity.addUserRow = false
                activity.refreshHeader()
                if (online) {
                    break
                }
                val delays = longArrayOf(2000L, 5000L, 10000L, 20000L, 30000L)
                // A rate-limited check (HTTP 429) waits a full minute instead of the next backoff step.
                val retryDelay = if (rateLimited) 60000L else delays[attempt.coerceAtMost(delays.size - 1)]
                delay(retryDelay)
                attempt++
            }
        } finally {
            // The row is cleared only while this loop's generation and channel are still current,
            // so a newer loop's row stays visible.
            if (activity.pendingListVersion == generation && activity.retryCount2 == channelId) {
                activity.addUserRow = false
            }
        }
    }

    /**
     * A visibility of 0 is View.VISIBLE.
     */
    private fun isRetryAllowed(scope: CoroutineScope): Boolean = scope.isActive && activity.retryCount2 == channelId && activity.resumed && activity.binding.backgroundLayout.visibility == 0
}
