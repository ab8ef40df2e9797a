/*
 * Asks the audio service to close for a handover and waits up to 12 seconds for it to finish. If
 * it times out or fails, the service is sent a disconnect action instead.
 */
package app.ptt

import android.content.Intent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.util.UUID

private class HandoverShutdown(private val activity: MainActivity) {
  private suspend fun invokeSuspend() {
    val requestId = UUID.randomUUID().toString()
    // The same id is also sent as the handoverRequest extra, so the activity and the service hold
    // one id for this request.
    activity.cachedTitle = requestId
    val handoverDone = CompletableDeferred<Unit>()
    activity.monitorSyncJob = handoverDone
    activity.startService(Intent(activity, PttAudioService::class.java).setAction("pttlab.CLOSE_FOR_HANDOVER").putExtra("handoverRequest", requestId))
    try {
      withTimeout(12_000L) {
        HandoverWatchdog(handoverDone).run()
      }
    } catch (exc: Exception) {
      // Plain cancellation is rethrown so that the coroutine stops. A timeout, which is also a
      // CancellationException, and any other error fall through to the disconnect.
      if (exc is CancellationException && exc !is TimeoutCancellationException) throw exc
      activity.sendServiceAction("pttlab.DISCONNECT", false)
    } finally {
      // The field is cleared only if it still holds this deferred, so a newer handover's deferred
      // stays in place.
      if (activity.monitorSyncJob === handoverDone) activity.monitorSyncJob = null
      activity.channelList2 = null
      activity.refreshMenu()
    }
  }
}
