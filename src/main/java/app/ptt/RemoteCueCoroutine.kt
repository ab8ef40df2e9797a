/*
 * Follows one room for a PttAudioService. Each pass waits in wakeAfter, then either clears the
 * pending sound cue or recomputes the remote visual state. When that state changed, it refreshes
 * the cues, and it checks the end cue every time. The loop returns once the service's room is no
 * longer this room.
 */
package app.ptt

import android.os.SystemClock
import io.livekit.android.room.Room
import kotlinx.coroutines.withTimeoutOrNull
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class RemoteCueCoroutine(
    private val service: PttAudioService,
    private val room: Room
) {

    private fun remoteVisualWait(): Long {
        val hasVisible = service.observedRemoteVisualTx.values.any { visible -> visible as Boolean }
        val idleTooLong = SystemClock.elapsedRealtime() - service.lastRemoteVisualEnergyAt > 500L
        // For example, energy seen 300 ms ago keeps the 80 ms wait even with nothing visible,
        // while 600 ms of silence with nothing visible stretches it to 1000 ms.
        return if (!hasVisible && idleTooLong) 1000L else 80L
    }

    suspend operator fun invoke() {
        if (service.room != room) return
        wakeAfter(remoteVisualWait())
        while (true) {
            if (service.switching || service.transitionMuted || service.roomType == "audio_record") {
                service.soundCues.pending = null
            } else {
                val observed = service.remoteVisualTx(room)
                if (observed != service.observedRemoteVisualTx) {
                    service.updateRoomCues(room)
                    service.update()
                }
                service.checkRemoteTxEndCue(room, observed)
            }
            // Checked after every pass so a room switch ends this loop before it waits again.
            if (service.room != room) return
            wakeAfter(remoteVisualWait())
        }
    }

    // Waits for a wake-up from the service, giving up after the given time.
    private suspend fun wakeAfter(wait: Long) {
        withTimeoutOrNull(wait) {
            RemoteVisualWakeTask(service).run()
        }
    }
}
