/*
 * Keeps polling the connection endpoint for a PttAudioService for as long as the coroutine lives.
 * Each pass asks BackoffRetry how long to wait, using the latest "connection"/"config" timestamp,
 * and a change to those topics may end the wait early. When a snapshot of the session still
 * matches the service and a non-blank token and API are present, it fetches on an interruptible
 * thread, passes the JSON to ServerEventHandler on the main thread, and clears the backoff.
 * Failures schedule a backoff carrying the ServiceException detail code; any other state is
 * rechecked each second.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.util.concurrent.CancellationException
import kotlin.random.Random

object PresenceMonitorJob {
    /**
     * A snapshot is stale when its generation, token or slug differs from the service's, or when
     * the service is in monitor mode, switching, or paused for handover.
     */
    fun isSessionCurrent(
        sessionInfo: ConnectionProbeScope,
        audioService: PttAudioService
    ): Boolean =
        sessionInfo.generation == audioService.sessionGeneration &&
            sessionInfo.token == audioService.platformAuthToken &&
            sessionInfo.slug == audioService.channelSlug &&
            !audioService.monitorMode &&
            !audioService.switching &&
            !audioService.pausePresenceForHandover

    suspend fun monitor(audioService: PttAudioService) {
        val topics = setOf("connection", "config")
        // nextLong's upper bound is exclusive, so each monitor gets a base interval between 60000
        // and 75000 ms.
        val retry = BackoffRetry(Random.nextLong(0L, 15_001L) + 60_000L)
        while (true) {
            val trigger = ProfileFeature.INSTANCE.latestTimestamp(topics)
            val delayMs = retry.remainingDelay(SystemClock.elapsedRealtime(), trigger, ProfileFeature.changed)
            if (delayMs > 0L) {
                // Wait out the remaining delay, or less if the topics change earlier
                withTimeoutOrNull(delayMs) {
                    ScheduleFetchAction(topics, trigger)()
                }
                // Goes back to the top so that the delay is worked out again from the new time and
                // trigger.
                continue
            }
            val platformApi = audioService.platformApi
            val authToken = audioService.platformAuthToken
            val sessionInfo = ConnectionProbeScope(audioService.sessionGeneration, authToken, audioService.channelSlug)
            if (isSessionCurrent(sessionInfo, audioService) &&
                platformApi != null &&
                authToken != null &&
                !authToken.isBlank()
            ) {
                // Recorded before the request, so the next wait is measured from this attempt even
                // if it fails.
                retry.lastTime = SystemClock.elapsedRealtime()
                retry.pendingKey = trigger
                try {
                    val connection =
                        runInterruptible {
                            // runInterruptible lets coroutine cancellation interrupt the blocking
                            // request.
                            UiActionTask(platformApi, sessionInfo, audioService, 10)()
                        }
                    withContext(Dispatchers.Main) {
                        ServerEventHandler(connection as JSONObject, audioService, sessionInfo).handle()
                    }
                    retry.attempt = 0
                    retry.nextRetryAt = 0L
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Errors other than ServiceException pass a null detail code.
                    retry.scheduleBackoff(SystemClock.elapsedRealtime(), (e as? ServiceException)?.detailCode)
                }
            } else {
                delay(1_000L)
            }
        }
    }
}
