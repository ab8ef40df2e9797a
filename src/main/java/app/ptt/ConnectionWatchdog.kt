package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.MainActivity

// Asks the service for its state every 5 seconds while the screen is in use.
suspend fun CoroutineScope.ConnectionWatchdog(
    activity: MainActivity
) {
    while (isActive) {
        // The wait comes first, so the first state request is sent 5 seconds after start.
        delay(5000L)
        // If any of the three conditions fails, that tick is skipped but polling goes on.
        if (activity.isForeground && activity.resumed && activity.autoRecord) {
            activity.requestServiceState()
            activity.sendServiceAction("pttlab.REQUEST_STATE", false)
        }
    }
}
