/*
 * Reports a failed recording save by posting a fixed status message through service.update.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

class ServiceRecordingFailureTask(private val service: PttAudioService) {
  suspend operator fun invoke() {
    service.update(message = "Rekaman gagal disimpan")
  }
}
