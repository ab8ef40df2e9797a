package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Clears the audio service's session when a mode handover closes it: the room, the local track and
 * every session job are released, while the foreground notification stays.
 */
object ServiceCleanup {
    @JvmStatic
    fun clear(service: PttAudioService) {
        service.releaseRoom(false)
    }
}
