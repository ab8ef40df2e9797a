/*
 * Creates and starts a local audio track, publishes it with the service's bitrate, DTX and RED
 * settings, and unmutes the microphone publication. It then confirms the session is still wanted
 * before handing capture callbacks and the track to the service. While setup runs, ref holds the
 * track, and it is cleared only once the service owns it.
 */
package app.ptt

import kotlin.jvm.internal.Ref.ObjectRef
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.track.LocalAudioTrack
import app.connection.TrackSource
import io.livekit.android.room.Room

suspend fun startUsbMic(
    room: Room,
    ref: ObjectRef<LocalAudioTrack?>,
    service: PttAudioService,
    generation: Long
) {
    val track = room.localParticipant.createAudioTrack()
    track.enabled = true
    // Stored before start, so a throw in any later step leaves the track reachable through ref.
    ref.element = track
    track.start()
    val options = PublishOptions(
        audioBitrate = service.currentAudioBitrate,
        dtx = service.currentAudioDtx,
        red = service.currentAudioRed
    )
    check(room.localParticipant.publishAudioTrack(track, options)) { "Mikrofon USB belum tersedia" }
    room.localParticipant.getTrackPublication(TrackSource.MICROPHONE)?.muted = false
    MicAgcManager.audioInstance.muteMicDuringDelay(room, track)
    // Rechecked after the setup calls. A different room, a newer generation, USB PTT no longer
    // wanted, publishing not allowed or an active phone call all end in an error, and the track
    // stays in ref.
    if (service.room !== room || service.sessionGeneration != generation || !service.usbPttWanted || !service.canPublishAllowed || service.phoneCallActive) {
        error("PTT USB dibatalkan")
    }
    track.setAudioBufferCallback(service.mediaCaptureCallback)
    track.addSink(service.captureFormatSink)
    service.localAudioTrack = track
    service.micPublished = true
    service.usbCaptureParked = false
    ref.element = null
}
