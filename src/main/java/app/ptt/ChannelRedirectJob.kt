/*
 * Resolves a channel id, fetches its room settings on the IO dispatcher and passes them to the
 * service's connect call, or marks the service disconnected on failure. The caller's generation is
 * compared with username.sessionGeneration after the background call returns. Settings and the
 * error state are applied only if no newer session began in between.
 */
package app.ptt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal suspend fun channelRedirectJob(
    generation: Long,
    password: ApiClient,
    channelId: String?,
    email: String?,
    username: PttAudioService
) {
    // Without an explicit channel the service looks up the current one
    val resolvedChannelId = channelId
        ?: withContext(Dispatchers.IO) { username.channelSlug.orEmpty() }
    // A blank id ends the job before setPtt or any room call. This includes the empty string that
    // orEmpty gives when channelSlug is null.
    if (resolvedChannelId.isBlank()) return
    try {
        username.setPtt(false)
        val room = withContext(Dispatchers.IO) {
            ChannelFetcher(password, resolvedChannelId, email, null).invokeSuspend(Unit) as RoomAccess
        }
        // A newer session started meanwhile; this result is stale
        if (generation != username.sessionGeneration) return
        // The room fields are copied onto the service before connect, so they are already set when
        // connect runs.
        username.autoBroadcast = room.autoBroadcast
        username.noInterruptEnabled = room.noInterrupt
        username.canSubscribeAllowed = room.canSubscribe
        username.roomType = room.roomType
        username.audioRecordMaxSeconds = room.audioRecordMaxSeconds
        username.connect(
            room.url,
            room.token,
            room.audioBitrateKbps.coerceIn(
                6,
                510
            ) * 1000,
            resolvedChannelId,
            email,
            room.canPublish,
            room.transportMode,
            room.livekitRoom,
            room.audioStereo,
            room.audioDtx,
            room.audioRed
        )
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that it is never reported as channel_redirect_failed.
        throw error
    } catch (error: Exception) {
        // Like success, a failure is applied only for the current generation.
        if (generation != username.sessionGeneration) return
        username.update(
            state = "DISCONNECTED",
            error = "channel_redirect_failed"
        )
    }
}
