/*
 * Fetches a stage reaction event for the audio service and reports it through a ResultReceiver.
 * The fetch runs while holding the service's stageReactionMutex, so only one such send proceeds at
 * a time. sendWithRetry is given an eligibility check, the fetch and a presence update.
 */
package app.ptt

import android.os.Bundle
import android.os.ResultReceiver

import net.cyvivan.sibaruga.pttapp.PttAudioService

import org.json.JSONObject

class SessionEventSender(private val receiver: ResultReceiver, private val service: PttAudioService, private val timestamp: Long, private val channel: String, private val settings: ApiClient, private val accessCode: String, private val flags: Int) {
    suspend fun sendEvent() {
        val mutex = service.stageReactionMutex
        val result = runCatching {
            mutex.lock()
            try {
                val wf = StageReactionEligibility(timestamp, service, channel)
                val xf = FetchRetryTask(settings, accessCode, channel, flags)
                val yf: suspend () -> Unit = { updatePresence(timestamp, settings, accessCode, service, channel) }
                sendWithRetry({ wf.invoke() as Boolean }, { xf.run() as StageActionEvent }, yf)
            } finally {
                // Unlocking in finally releases the mutex even when the fetch throws.
                mutex.unlock()
            }
        }

        val bundle = Bundle()
        val event = result.getOrNull()
        if (event != null) {
            bundle.putString(
                "event",
                JSONObject().put("id", event.id).put("senderId", event.senderId).put("senderName", event.senderName)
                    .put("action", event.action).put("vip", event.vip).put("createdAt", event.createdAt)
                    .toString()
            )
        }
        val e = result.exceptionOrNull()
        if (e != null) {
            bundle.putString("error", e.message ?: "")
            val serviceException = e as? ServiceException
            serviceException?.detailCode?.let { bundle.putInt("retryAfterSeconds", it.toInt()) }
        }
        // Result code 0 carries the event JSON. Code 1 carries the error text and, for a
        // ServiceException with a detailCode, retryAfterSeconds.
        receiver.send(if (event != null) 0 else 1, bundle)
    }
}
