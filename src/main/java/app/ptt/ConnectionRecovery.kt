/*
 * Times out a channel connection attempt. After a wait, if the same channel is still pending, it
 * may try one audio recovery through the service, then cancels the data store, records a timeout
 * event and may ask the service to disconnect.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

class ConnectionRecovery(
    private val activity: MainActivity,
    private val channelName: String,
    private val channelState: Channel
) {
    suspend fun run() {
        delay(40_000L)
        // currentTag is compared with the name captured at construction, so switching channel
        // during the wait makes this run a no-op.
        if (activity.currentTag != channelName || activity.currentChannel == null) {
            return
        }

        activity.requestServiceState()
        // Gives the service time to answer the state request before the channel is checked again.
        delay(1500L)

        if (activity.currentTag != channelName || activity.currentChannel == null) {
            return
        }

        // Try an audio recovery once before giving up on the channel
        if (!activity.batteryOk
                && activity.activeChannel == channelState.slug
                && activity.apiClient.epoch != null
                && SystemClock.elapsedRealtime() - activity.elapsedMillis < 3000L) {
            activity.startService(activity.buildServiceIntent("pttlab.RECOVER_AUDIO"))
            // In the worst case the run waits 40 + 1.5 + 25 + 1.5 = 68 seconds before declaring a
            // timeout.
            delay(25_000L)
            activity.requestServiceState()
            delay(1500L)
        }

        if (activity.currentTag == channelName && activity.currentChannel != null) {
            val dataStore = activity.dataStore
            if (dataStore != null) {
                dataStore.cancel(null)
            }
            activity.monitoring = activity.channelsLoaded

            // The disconnect uses the same service conditions as the recovery, minus the epoch
            // check, and is flagged onlyIfUnprepared.
            if (!activity.batteryOk
                    && activity.activeChannel == channelState.slug
                    && SystemClock.elapsedRealtime() - activity.elapsedMillis < 3000L) {
                activity.startService(
                        activity.buildServiceIntent("pttlab.DISCONNECT").putExtra("onlyIfUnprepared", true))
            }
            MainActivity.trackEvent("channel_connection_timeout", activity)
        }
    }
}
