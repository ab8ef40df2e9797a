package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Runs on the main thread after a monitor-mode heartbeat answered with a LiveKit URL other than
 * the stored one: the current channel is joined again, so the fresh room token brings the new
 * server. An update whose session has since been replaced changes nothing.
 */
internal class LiveKitUrlChange(
    private val service: PttAudioService,
    private val session: StreamSession,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (service.sessionGeneration != session.generation || service.channelSlug != session.slug) return
        service.reconnectCurrent(reason = "livekit-url-changed")
    }
}
