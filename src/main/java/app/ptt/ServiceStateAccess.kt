package app.ptt

import net.cyvivan.sibaruga.pttapp.PttAudioService

/** Reads the audio service's published state (the companion's state flow). */
object ServiceStateAccess {
    @JvmStatic
    fun currentState(companion: PttAudioService.Companion): RoomState = PttAudioService.state.value
}
