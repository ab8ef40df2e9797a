package app.ptt

import util.HashUtils
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.PttAudioService
import q4.O0_2
import q4.c1_2

suspend fun audioRouteRefreshContinuation(audioService: PttAudioService, initialRoom: c1_2) {
    // Re-applies routing up to 8 times at 250 ms intervals, about 2 seconds in all.
    repeat(8) {
        delay(250)
        // Stops early once the room is replaced or no longer connected.
        if (audioService.room != initialRoom) {
            return
        }
        if (initialRoom.m() != O0_2.CONNECTED) {
            return
        }
        audioService.applyAudioRoutePreference()
        audioService.subscribeToAudio(initialRoom)
        audioService.setRemoteRxGain((HashUtils.currentState(PttAudioService.Companion) as PttState).transmitting)
    }
}
