package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Runs MonitorFetchCoroutine (room token for the saved channel) and gives its outcome back as a
 * Result of (room access, auth token, bitrate in bps).
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.monitorFetch(service: PttAudioService, channelName: String): Result<Triple<RoomAccess, String, Int>> {
    val unboxed = (MonitorFetchCoroutine(service, channelName, null) as suspend CoroutineScope.() -> Any?)(this)
    return runCatching { ResultValues.getOrThrow(unboxed) as Triple<RoomAccess, String, Int> }
}
