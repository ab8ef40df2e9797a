/*
 * Suspends on service.remoteVisualWake.receive() and discards the received value.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

internal class RemoteVisualWakeTask(private val service: PttAudioService) {

  suspend fun run() {
    service.remoteVisualWake.receive()
  }
}
