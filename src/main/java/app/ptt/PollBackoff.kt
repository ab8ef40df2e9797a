package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.delay

/**
 * The wait between two polling rounds of one feed; one instance lives for the whole loop. A
 * round that succeeded is followed by the plain interval; after failures the wait doubles per
 * failure (interval × 2, × 4, … up to 30 s), and a server retry hint that is longer wins. Time the
 * round itself took counts towards the wait.
 */
class PollBackoff(
    private val intervalSeconds: Int,
    private var failures: Int,
) {
    suspend fun await(name: String, startedAt: Long, error: Throwable?) {
        val elapsed = SystemClock.elapsedRealtime() - startedAt
        val waitMs = if (error == null) {
            failures = 0
            intervalSeconds * 1000L - elapsed
        } else {
            failures = minOf(failures + 1, 5)
            val backoffMs = minOf(30_000L, (intervalSeconds * 1000L) shl failures)
            // The hint is in seconds and clamped to an hour, e.g. 90 waits at least 90,000 ms.
            val hintMs = ((error as? ServiceException)?.detailCode?.coerceIn(0, 3600) ?: 0) * 1000L
            maxOf(backoffMs, hintMs) - elapsed
        }
        if (waitMs > 0) delay(waitMs)
    }
}
