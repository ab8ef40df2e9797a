package app.ptt

import android.content.Intent
import android.os.SystemClock
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Asks the service for state at most every 2 s until the deadline, then clears the session and
 * restores the toolbar. A deadline already passed restores at once.
 */
private suspend fun MainActivity.awaitServiceState(deadline: Long) {
    if (SystemClock.elapsedRealtime() < deadline) {
        // coerceAtLeast(1) keeps the delay positive near the deadline.
        delay(minOf(2000L, deadline - SystemClock.elapsedRealtime()).coerceAtLeast(1L))
        while (true) {
            // Stops without restoring the UI once the activity no longer waits for the state.
            if (!isForeground || !resumed || !foreground) return
            if (SystemClock.elapsedRealtime() < deadline) {
                activeSessionKey?.let {
                    startService(Intent(this, PttAudioService::class.java).setAction("pttlab.REQUEST_STATE").putExtra("visualStateRequest", it))
                }
            }
            if (SystemClock.elapsedRealtime() >= deadline) break
            delay(minOf(2000L, deadline - SystemClock.elapsedRealtime()).coerceAtLeast(1L))
        }
    }
    foreground = false
    activeSessionKey = null
    binding.toolbarRow.alpha = 1f
    refreshUi()
}

/** The wait MainActivity starts on resume, with the toolbar dimmed and activeSessionKey set. */
suspend fun MainActivity.serviceStateWaiter(deadline: Long) = awaitServiceState(deadline)
