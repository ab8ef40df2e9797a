package app.ptt

import android.util.Log
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Receives the failure of one job of the polling queue, so a failed refresh does not cancel the
 * loop. Failures of a loop that a newer one replaced (retryCount2 changed) are ignored.
 */
class PollingQueueCallback(
    @JvmField val generation: Int,
    @JvmField val activity: MainActivity,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (generation != activity.retryCount2) return
        Log.w("PttPolling", "refresh job failed", error)
    }
}
