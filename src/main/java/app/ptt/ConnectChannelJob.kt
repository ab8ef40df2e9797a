/*
 * Connects the audio service to a channel after tearing down its previous session. run resolves a
 * token, waits for the service's old jobs, stores the API client, token and slug on the service,
 * then connects with settings from the given or fetched RoomAccess. A failure other than
 * cancellation may first wait, then ends in displacement, a channel redirect or a failed state.
 * The finally step clears the service's reconnectJob only while it still points at this coroutine.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import org.json.JSONObject
import kotlin.random.Random

internal class ConnectChannelJob(
    private val authToken: String?,
    private val service: PttAudioService,
    private val platformApi: ApiClient,
    private val channelSlug: String,
    private val autoReconnect: Boolean,
    private val roomConfig: RoomAccess?,
) {
    suspend fun run() {
        // A non-null authToken is used as is, even if blank; only a null one triggers a fetch on
        // the IO dispatcher.
        val me: String = authToken ?: withContext(Dispatchers.IO) { TokenFetcher(service, null).invoke(this, null) as String }
        if (me.isBlank()) {
            service.update(
                state = "DISCONNECTED",
                error = "invalid_token",
            )
            return
        }
        try {
            try {
                // listOfNotNull drops unset jobs, and the list is taken before releaseRoom so the
                // jobs of the old session are the ones joined.
                val jobs = listOfNotNull(
                    service.connectJob,
                    service.restoreJob,
                    service.pttJob,
                    service.publishJob,
                    service.roomEventsJob,
                    service.statsJob,
                    service.presenceJob,
                    service.audioReadyJob,
                    service.audioRecordTimeoutJob,
                    service.audioRecordPlaybackJob,
                )
                service.releaseRoom(stopForeground = true)
                // Wait for the previous session's work to finish before reconnecting.
                jobs.joinAll()
                service.resetRestartState()
                // Joining can take a while, so a job cancelled meanwhile stops here before it
                // writes any session fields.
                currentCoroutineContext().ensureActive()
                service.platformApi = platformApi
                service.platformAuthToken = me
                // The session's event stream asks its ticket with this token.
                service.startEventSession()
                // The recorder is finished only when switching to a different slug; reconnecting
                // to the same channel, or having no previous one, keeps it running.
                val outgoing = service.channelSlug
                if (outgoing != null && outgoing != channelSlug) {
                    service.channelRecorder?.finishRecording(null)
                }
                service.channelSlug = channelSlug
                service.update(state = "RECONNECTING", fullRoom = false, error = null)
                // The rejoin request is sent only for auto-reconnects outside monitor mode.
                if (autoReconnect && !service.monitorMode) {
                    withContext(Dispatchers.IO) { RejoinOrderRequest(platformApi, me, channelSlug, null).invoke(this, null) }
                }
                // A supplied roomConfig skips the fetch entirely.
                val snapshot = roomConfig ?: withContext(Dispatchers.IO) { StartMonitorCoroutine(platformApi, me, channelSlug, service, null).invoke(this, null) as RoomAccess }
                service.autoBroadcast = snapshot.autoBroadcast
                service.noInterruptEnabled = snapshot.noInterrupt
                service.canSubscribeAllowed = snapshot.canSubscribe
                service.roomType = snapshot.roomType
                service.audioRecordMaxSeconds = snapshot.audioRecordMaxSeconds
                // The bitrate is clamped to 6..510 kbps and then converted to bps: 64 gives 64000,
                // 3 gives 6000, 600 gives 510000.
                service.connect(
                    roomUrl = snapshot.url,
                    roomToken = snapshot.token,
                    autoPublish = snapshot.canPublish,
                    mode = snapshot.transportMode,
                    dmSlug = snapshot.livekitRoom,
                    stereoMusicEnabled = snapshot.audioStereo,
                    discontinuousTransmissionEnabled = snapshot.audioDtx,
                    redundantAudioEnabled = snapshot.audioRed,
                    opusBitrate = snapshot.audioBitrateKbps.coerceIn(6, 510) * 1000,
                    tokenSource = me,
                    channelSlug = channelSlug,
                )
            } catch (cancel: CancellationException) {
                // Cancellation is rethrown so it is never reported as a connect failure; the
                // finally block still runs.
                throw cancel
            } catch (failure: Throwable) {
                // A busy or scheduled join waits the suggested time plus jitter, then falls through to the failure handling.
                if (failure is ServiceException &&
                    (failure.message == "voice_join_busy" || failure.message == "voice_join_scheduled")
                ) {
                    // detailCode is taken as seconds, null counts as 1, and it is clamped to
                    // 1..600; detailCode 5 waits 5000 plus 250..750 ms, so 5250..5750 ms.
                    delay((failure.detailCode ?: 1).coerceIn(1, 600) * 1000L + Random.nextLong(250L, 751L))
                }
                if (failure is ServiceException && failure.message == "session_displaced") {
                    service.disconnect(reason = "session_displaced")
                    return
                }
                // Monitor mode skips the visibility lookup; any error from it becomes null.
                val visibility: JSONObject? = if (service.monitorMode) {
                    null
                } else {
                    runCatching {
                        withContext(Dispatchers.IO) {
                            VisibilityUpdateCoroutine(platformApi, me, channelSlug, null).invoke(this, null) as JSONObject?
                        }
                    }.getOrNull()
                }
                // runCatching also catches cancellation, so this check stops the job if it was
                // cancelled during the lookup.
                currentCoroutineContext().ensureActive()
                if (visibility?.optBoolean("displaced") == true) {
                    service.disconnect(reason = "session_displaced")
                    return
                }
                val redirect = visibility?.optJSONObject("channelRedirect")
                // A missing redirect or slug becomes blank and falls through to the failed state.
                val slug = redirect?.optString("channelSlug").orEmpty()
                if (slug.isNotBlank()) {
                    service.redirectToChannel(slug)
                    return
                }
                // While a recovery job is active the state stays RECONNECTING instead of
                // DISCONNECTED.
                service.update(
                    state = if (service.connectionRecoveryJob?.isActive == true) {
                        "RECONNECTING"
                    } else {
                        "DISCONNECTED"
                    },
                    fullRoom = false,
                    error = "channel_connect_failed",
                )
                // The wake lock is kept while recovery is still running and released when there is
                // none or it has finished.
                if (service.connectionRecoveryJob == null || service.connectionRecoveryJob?.isActive == false) {
                    service.releaseConnectionWakeLock()
                }
                ServiceStatus.refresh(service)
            }
        } finally {
            clearReconnectJob()
        }
    }

    private suspend fun clearReconnectJob() {
        val currentJob = currentCoroutineContext()[Job]
        // Identity comparison keeps a newer reconnect job assigned meanwhile from being cleared.
        if (service.reconnectJob === currentJob) {
            service.reconnectJob = null
        }
    }
}
