/*
 * Supervises recovery of a dropped voice connection. Once a second it checks whether
 * PttAudioService reports CONNECTED and its LiveKit room is connected, and stops as soon as both
 * hold. Otherwise it calls reconnectCurrent at up to three scheduled points and disconnects once
 * time runs out. Its return paths and the normal end of the loop clear
 * service.connectionRecoveryJob so that a new recovery can be started.
 */
package app.ptt

import android.os.SystemClock
import io.livekit.android.room.Room
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class ConnectionRecoveryJob(
    private val service: PttAudioService,
    private val channelSlug: String
) {

    // Polls once a second; retries on a fixed schedule (plus jitter) and gives up after 90 s.
    suspend fun invoke(scope: CoroutineScope) {
        val startedAt = SystemClock.elapsedRealtime()
        // One random offset between 0 and 1500 ms is drawn per run and added to every retry
        // threshold, so the three retries shift together.
        val jitter = Random.nextLong(0L, 1501L)
        var retryIndex = 0
        while (scope.isActive) {
            delay(1000)
            val state = PttAudioService.currentStatus()
            if (state.connection == "CONNECTED" && service.room?.state == Room.State.CONNECTED) {
                service.connectionRecoveryJob = null
                return
            }
            val elapsed = SystemClock.elapsedRealtime() - startedAt
            val action = when {
                elapsed >= 90_000L -> RecoveryAction.EXPIRE
                retryIndex in 0 until 3 &&
                    elapsed >= ChannelUtils.retryDelaysMs[retryIndex] + jitter.coerceIn(0L, 1500L) -> RecoveryAction.RETRY
                else -> RecoveryAction.WAIT
            }
            when (action) {
                RecoveryAction.RETRY -> {
                    if (service.channelSlug == null) service.channelSlug = channelSlug
                    // retryIndex advances only when reconnectCurrent returns true, so a failed
                    // attempt is tried again on the next one-second tick.
                    if (service.reconnectCurrent(reason = "recovery-retry")) retryIndex += 1
                }
                RecoveryAction.EXPIRE -> {
                    service.connectionRecoveryJob = null
                    service.disconnect("connection_recovery_timeout")
                    return
                }
                RecoveryAction.WAIT -> Unit
            }
        }
        // This runs when the scope stops being active between ticks.
        service.connectionRecoveryJob = null
    }

}
