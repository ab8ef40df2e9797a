/*
 * Every five seconds, checks the service's room and keeps presence reporting alive. It holds the
 * wake lock while the room is connected or reconnecting. When it is connected and idle, it points
 * presenceLease at the current generation, channel and monitor mode. It then starts the heartbeat,
 * or resends presence when the lease allows a retry. It also cancels a worker that has been in
 * flight 25 seconds or more, logs stale leases and refreshes the visible overlay.
 */
package app.ptt

import android.os.SystemClock
import android.util.Log
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.util.concurrent.CancellationException

suspend fun PttAudioService.PresenceWatchdog(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(5_000L)
            // Without a room, the tick is skipped and the loop keeps polling.
            val currentRoom = room ?: continue
            if (currentRoom.state in listOf(Room.State.CONNECTED, Room.State.RECONNECTING)) holdConnectionWakeLock()
            if (currentRoom.state != Room.State.CONNECTED || switching || pausePresenceForHandover) continue
            if (connectJob?.isActive == true) continue
            val watchedChannel = channelSlug ?: continue
            val target = ScopeKey(sessionGeneration, watchedChannel, monitorMode)
            val now = SystemClock.elapsedRealtime()
            presenceLease.switchTarget(target, now)
            if (presenceJob?.isActive != true) startPresenceHeartbeat() else if (presenceLease.canRetry(target, now)) {
                sendPresence((PttAudioService.Companion.state.value as RoomState).transmitting)
            }
            // Reads under the lease's lock and only for this target, so a timestamp from an older
            // target yields null.
            val stuckElapsed = synchronized(presenceLease) { if (presenceLease.target == target) presenceLease.inFlightSince else null }
            if (stuckElapsed != null && now - stuckElapsed >= 25_000L) {
                if (presenceWorker?.isActive == true) {
                    Log.w("SibarugaPresence", "worker timeout generation=$sessionGeneration channel=$watchedChannel monitor=$monitorMode"); presenceWorker?.cancel(CancellationException("presence_watchdog_timeout"))
                }
            }
            presenceLease.describeRetryState(target, now)?.let {
                Log.w("SibarugaPresence", "lease stale generation=$sessionGeneration channel=$watchedChannel monitor=$monitorMode $it")
            }
            if (FloatingPttOverlay.appVisible && (PttAudioService.Companion.state.value as RoomState).connection == "CONNECTED") update()
        }
}
