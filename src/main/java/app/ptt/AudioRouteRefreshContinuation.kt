/*
 * Reapplies the audio route, audio subscription and receive gain for a room, up to eight times at
 * 250 ms intervals, stopping early once the service has a different room or the room is no longer
 * connected.
 */
package app.ptt

import util.HashUtils
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.Room

suspend fun audioRouteRefreshContinuation(audioService: PttAudioService, initialRoom: Room) {
    // Each pass waits first, so the passes run at 250, 500, up to 2000 ms.
    repeat(8) {
        delay(250)
        if (audioService.room != initialRoom) {
            return
        }
        if (initialRoom.state != Room.State.CONNECTED) {
            return
        }
        audioService.applyAudioRoutePreference()
        audioService.subscribeToAudio(initialRoom)
        audioService.setRemoteRxGain((HashUtils.stateOf(PttAudioService.Companion) as RoomState).transmitting)
    }
}
