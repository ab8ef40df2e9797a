package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The presence watchdog that runs beside the presence loop until its scope is cancelled: every
 * 5 s it restarts a stopped heartbeat, resends when the lease allows and cancels a send stuck for
 * 25 s. That loop is PresenceWatchdog, which this runs.
 */
class PresenceSideTask(private val service: PttAudioService) {
    suspend fun run(scope: CoroutineScope) {
        service.PresenceWatchdog(scope)
    }
}
