package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

/** Republishes the audio service's state from its room after a connect attempt ends. */
object ServiceStatus {
    @JvmStatic
    fun refresh(service: PttAudioService) {
        service.refreshState()
    }
}
