/*
 * Polls once per second while the activity is disconnected with autoRecord on, measuring from
 * connectStartTime. On timeout it sends a disconnect action and resets the session. Every exit,
 * including cancellation and reconnection, clears pttSession and connectStartTime.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.MainActivity

// Waits for the connection to come back; gives up after 90 seconds.
suspend fun CoroutineScope.ReconnectWatchdog(
    activity: MainActivity
) {
    if (!isActive) {
        activity.pttSession = null
        activity.connectStartTime = 0L
        return
    }
    delay(1000L)
    while (true) {
        // Reconnecting or turning autoRecord off ends the wait at once.
        if (!activity.isConnected() && activity.autoRecord) {
            // With connectStartTime 10_000 and now 100_500, 90_500 elapsed is not below 90_000, so
            // it gives up.
            if (SystemClock.elapsedRealtime() - activity.connectStartTime < 90_000L) {
                // Cancellation is checked before each delay so the cleanup below still runs.
                if (!isActive) {
                    activity.pttSession = null
                    activity.connectStartTime = 0L
                    return
                }
                delay(1000L)
            } else {
                activity.sendServiceAction("pttlab.DISCONNECT", false)
                activity.resetSession("Koneksi belum pulih dalam 90 detik. Silakan pilih server kembali.")
                activity.pttSession = null
                activity.connectStartTime = 0L
                return
            }
        } else {
            activity.pttSession = null
            activity.connectStartTime = 0L
            return
        }
    }
}
