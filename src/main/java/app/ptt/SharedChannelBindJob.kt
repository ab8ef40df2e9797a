/*
 * Forwards both optional strings to the service's sharedChannelBinder and suspends until it
 * returns; failures propagate to the caller.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

class SharedChannelBindJob(
    private val service: PttAudioService,
    private val first: String?,
    private val second: String?
) {
   suspend fun run() {
      this.service.sharedChannelBinder(this.first, this.second)
   }
}
