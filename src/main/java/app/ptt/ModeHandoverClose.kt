/*
 * Closes the service's current mode session within 10 seconds for a handover. Afterwards it always
 * tears down the connection state and broadcasts pttlab.STATE with the handover id and any error.
 */
package app.ptt

import android.content.Intent
import android.util.Log
import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class ModeHandoverClose(
  private val service: PttAudioService,
  private val handoverId: String,
  private val pendingItems: ArrayList<Any>,
  private val config: ApiClient,
  private val mode: String,
  private val sessionId: String,
  private val force: Boolean
) {
  internal suspend fun invokeSuspend() {
    fun cleanup(error: String?) {
      Log.i(
                "SibarugaHandover",
                "step=mode-close-ack error=${error ?: "none"}",
            )
            service.presenceWorker = null
            service.releaseConnectionWakeLock()
            ServiceCleanup.clear(service)
            service.update(
                "DISCONNECTED",
                emptyList(),
                speaking = false,
                error = error,
            )
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            service.sendBroadcast(
                Intent("pttlab.STATE").setPackage(service.packageName)
                    .putExtra("handoverReady", handoverId)
                    .putExtra("handoverError", error),
            )
            service.modeHandoverJob = null
    }
    var error: String? = null
    try {
      // withTimeout throws TimeoutCancellationException, which is an Exception, so a timeout is
      // caught below and its message becomes the error.
      withTimeout(10_000L) {
        ModeCloseWorker(
                    pendingItems,
                    service,
                    config,
                    mode,
                    sessionId,
                    force,
                ).run()
      }
    } catch (exc: Exception) {
      // A failure with no message is reported as session_cleanup_failed. A success leaves error
      // null, which the log writes as none.
      error = exc.message ?: "session_cleanup_failed"
    } finally {
      // Cleanup runs in finally, so the handover-ready broadcast goes out whether the close
      // succeeded or not.
      cleanup(error)
    }
  }
}
