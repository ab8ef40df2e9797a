package app.ptt

import android.util.Log
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.util.concurrent.CancellationException

// Every 2 s re-subscribes to the room's audio while the room, channel and mode are unchanged and the room is
// connected. On exit it clears `rxRecoveryJob` only if that slot still holds this job, then rethrows any error.
internal suspend fun CoroutineScope.defaultCaptureAndPlayback(
    service: PttAudioService,
    room: Room,
    channelSlug: String,
    monitorMode: Boolean,
) {
    // Captured so the finally block clears `rxRecoveryJob` only while it still holds this job. A
    // newer job stored there is left in place.
    val recoveryJob = currentCoroutineContext()[Job]
    try {
        while (isActive) {
            // The first check runs 2 s after start.
            delay(2000L)
            if (service.room !== room ||
                service.channelSlug != channelSlug ||
                service.monitorMode != monitorMode ||
                service.switching ||
                service.transitionMuted ||
                !service.canSubscribeAllowed ||
                room.state != Room.State.CONNECTED
            ) {
                return
            }
            try {
                service.subscribeToAudio(room)
                service.refreshState()
            } catch (error: CancellationException) {
                // Rethrown so cancellation stops the loop instead of being logged and retried.
                throw error
            } catch (error: Exception) {
                // Other failures are logged and retried on the next 2 s tick.
                Log.w("SibarugaAudio", "RX attachment check failed", error)
            }
        }
    } finally {
        if (service.rxRecoveryJob === recoveryJob) service.rxRecoveryJob = null
    }
}
