/*
 * Ends presence while holding the service's presenceMutex. In monitor mode it stops the channel
 * monitor; otherwise it leaves presence.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

class PresenceLeaveJob(
    private val target: ApiClient,
    private val first: String?,
    private val second: String?,
    private val third: String?,
    private val service: PttAudioService,
) {
   suspend fun run() {
      val lock = this.service.presenceMutex
      lock.lock()
      // Failures are ignored; the lock is released either way.
      try {
         if (this.service.monitorMode) {
            this.target.stopChannelMonitor(this.first, this.second)
         } else {
            // The third argument is true exactly when third is null.
            this.target.leavePresence(this.first, this.second, this.third == null)
         }
      } catch (ignored: Throwable) {
      }
      lock.unlock()
   }
}
