package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The service's side of a mode handover: the pending connect, reconnect, restore and presence jobs
 * are cancelled and awaited, the session generation moves on (late results are dropped), TX stops,
 * the room is released and the server is told that this session leaves the channel (monitor mode
 * stops the channel monitor, voice mode withdraws presence). With force, a failure of that last
 * request does not stop the handover. token is the session's platform token.
 */
internal class ModeCloseWorker(
    private val pendingItems: List<Any>,
    private val service: PttAudioService,
    private val api: ApiClient,
    private val mode: String,
    private val token: String,
    private val force: Boolean,
) {
    suspend fun run() {
        for (item in pendingItems) (item as? Job)?.cancelAndJoin()
        service.sessionGeneration++
        if (PttAudioService.state.value.transmitting) service.setPtt(false)
        val slug = service.channelSlug
        service.releaseRoom(false)
        service.channelSlug = null
        if (slug == null || token.isBlank()) return
        val leave = runCatching {
            withContext(Dispatchers.IO) {
                if (mode == "monitor") api.stopChannelMonitor(token, slug) else api.leavePresence(token, slug, true)
            }
        }
        if (!force) leave.getOrThrow()
    }
}
