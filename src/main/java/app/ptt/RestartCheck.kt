/*
 * Waits 90 seconds, clears backgroundJob2, then resets the session unless the connection state is
 * CONNECTED.
 */
package app.ptt

import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.MainActivity

suspend fun restartCheck(activity: MainActivity) {
    delay(90_000)
    activity.backgroundJob2 = null
    if (activity.connectionState.connection != "CONNECTED") {
        activity.resetSession(
            "Mulai ulang belum berhasil dalam 90 detik.",
        )
    }
}
