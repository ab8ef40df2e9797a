/*
 * Starts a PresenceSideTask in a child coroutine, then loops forever every 15 seconds. Presence is
 * sent only when the lease renews for the current session generation, slug and monitor mode.
 * Phone-call status is synced on every pass, and the loop ends only by cancellation.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.PttAudioService

class PresenceLoop(private val service: PttAudioService) {
    suspend fun run(scope: CoroutineScope): Nothing {
        scope.launch { PresenceSideTask(service).run(this) }
        while (true) {
            // With no slug, presence is skipped.
            if (service.channelSlug?.let { ScopeKey(service.sessionGeneration, it, service.monitorMode) }?.let { service.presenceLease.tryRenew(it, SystemClock.elapsedRealtime()) } == true) service.sendPresence(PttAudioService.state.value.transmitting)
            service.syncPhoneCallStatus(true)
            delay(15_000)
        }
    }
}
