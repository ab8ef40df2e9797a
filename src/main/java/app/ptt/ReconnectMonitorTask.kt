/*
 * Reconnects only if the captured session is still the live one (same generation and slug) and the
 * service is monitoring, not switching and not paused for a handover.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

class ReconnectMonitorTask(
    private val service: PttAudioService,
    private val session: StreamSession,
) {
    operator fun invoke() {
        if (service.sessionGeneration == session.generation &&
            service.channelSlug == session.slug &&
            service.monitorMode &&
            !service.switching &&
            !service.pausePresenceForHandover
        ) {
            service.reconnectCurrent()
        }
    }
}
