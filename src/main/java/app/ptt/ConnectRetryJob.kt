/*
 * Waits a capped initial delay, then makes up to 240 attempts to fetch a room token for the
 * current channel and pass it to reconnectCurrent. Each attempt ends the job if slug, token or api
 * is missing, or if the saved server URL already equals url with no switch pending. After the
 * suspended token request it re-checks that session generation, slug and token are unchanged.
 * Before reconnecting it may open a 15-second voice handover window shown in the notification.
 */
package app.ptt

import ptt.Channel
import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal suspend fun PttAudioService.ConnectRetryJob(
    delayMillis: Long,
    url: String,
    revision: Long,
) {
    // Negative delays become 0, and anything longer is capped at 600_000 ms.
    delay(delayMillis.coerceIn(0, 600_000))
    repeat(240) { attempt ->
        val currentSlug = channelSlug ?: return
        val token = platformAuthToken?.takeIf(String::isNotBlank) ?: return
        val api = platformApi ?: return
        // Already connected to this server and no switch is pending.
        if (getConnectionPrefs().getString("last_livekit_url", "").orEmpty().trimEnd('/') ==
            url.trimEnd('/') && !switching
        ) return
        // A skipped attempt still counts toward the 240.
        if (switching || listOf(reconnectJob, connectJob, restoreJob, disconnectJob).any { it?.isActive == true }) {
            delay(250)
            return@repeat
        }
        val generation = sessionGeneration
        val start = try {
            withContext(Dispatchers.IO) { api.requestRoomToken(token, currentSlug, false, monitorMode) }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // Codes 401, 403 and 409 end the loop with a plain reconnectCurrent() that carries no
            // fetched join info.
            if (ex is ApiException && ex.code in setOf(401, 403, 409)) {
                reconnectCurrent()
                return
            }
            // Wait for the server's retry hint or a jittered exponential backoff, whichever is longer.
            val retryAfter = (ex as? ApiException)?.reconnectAfterSeconds?.coerceIn(1, 600)?.times(1_000L) ?: 0L
            // 500 shifted by the attempt gives 500, 1000, 2000, 4000, then 8000 from attempt 4 on;
            // attempt 2 waits a random 1000..2000 ms.
            val backoff = (500L shl minOf(attempt, 4)).coerceAtMost(8_000L)
            delay(maxOf(retryAfter, (backoff / 2..backoff).random()))
            return@repeat
        }
        currentCoroutineContext().ensureActive()
        // If another session, channel or token replaced this one during the request, the fetched
        // token is dropped and the loop tries again.
        if (sessionGeneration != generation || channelSlug != currentSlug || platformAuthToken != token) {
            delay(250)
            return@repeat
        }
        // A new window opens only while connected and after any earlier window has ended; its job
        // later clears slug and end time and rebuilds the notification.
        if (room != null && PttAudioService.roomState().connection == "CONNECTED" &&
            SystemClock.elapsedRealtime() >= voiceHandoverUntil
        ) {
            voiceHandoverSlug = currentSlug
            voiceHandoverUntil = SystemClock.elapsedRealtime() + 15_000L
            voiceHandoverDisplayJob?.cancel()
            voiceHandoverDisplayJob = scope.launch {
                delay(15_000L)
                voiceHandoverSlug = ""
                voiceHandoverUntil = 0L
                rebuildNotification()
            }
        }
        // routeTxSlug follows the new slug only while transmitting in a room type other than
        // audio_record.
        if (PttAudioService.roomState().transmitting && roomType != "audio_record") routeTxSlug = currentSlug
        Log.i("SibarugaVoiceRoute", "remote switch revision=$revision")
        // A true result ends the job; otherwise the next attempt follows after 250 ms.
        if (reconnectCurrent(joinInfo = start)) return
        delay(250)
    }
}
