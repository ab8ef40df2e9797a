package app.ptt

import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import livekit.org.webrtc.audio.JavaAudioDeviceModule

/**
 * The stereo media output of a room: the audio device module that PttAudioService.createRoom
 * builds with stereo output. A handover readies it before the room is committed.
 */
internal object StereoOutput {
    /** Makes sure the room's output is not muted, so the first remote audio is heard at once. */
    fun warm(room: Room) {
        (room.lkObjects.audioDeviceModule as? JavaAudioDeviceModule)?.setSpeakerMute(false)
    }

    /**
     * Readies the output as warm does, and starts the microphone's capture ahead of the first
     * transmission, so a PTT press does not wait for the recorder.
     */
    fun attachMicrophone(room: Room, track: LocalAudioTrack) {
        warm(room)
        track.prewarm()
    }
}
