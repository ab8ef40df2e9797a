package app.ptt

import android.os.SystemClock

/**
 * Start marks of polling rounds.
 */
object PollTimer {
    /**
     * The moment a round of the named feed starts (SystemClock.elapsedRealtime), taken before its
     * fetch and handed to PollBackoff.await afterwards.
     */
    @JvmStatic
    fun start(name: String): Long = SystemClock.elapsedRealtime()
}
