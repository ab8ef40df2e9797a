/*
 * Each attempt first returns quietly if a connect job is running, publishing is not allowed, or
 * the room is not CONNECTED. If a microphone publication and a cached track both exist, it only
 * syncs mute and enabled with the transmitting state. Otherwise it reuses or creates the track,
 * publishes it with the service's current audio options and applies the same state. It then marks
 * the mic published, stabilizes audio and clears the error. All coordination goes through fields
 * on the service, which the loop rereads on every attempt.
 */
package app.ptt

import io.livekit.android.room.Room
import io.livekit.android.room.participant.AudioTrackPublishOptions
import io.livekit.android.room.track.Track
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Publishes the microphone track to [room], retrying up to eight times while the
 * service stays on the same room and is not switching.
 */
internal class PublishMicCoroutine(
    private val `this$0`: PttAudioService,
    private val room: Room,
) {
    suspend operator fun invoke() {
        var attempt = 0
        // The condition is rechecked every attempt, so a room change or a switch stops retries
        // without any error update.
        while (attempt < 8 && `this$0`.room == room && !`this$0`.switching) {
            val currentJob = `this$0`.connectJob
            // These early returns leave micPublished and the error untouched, unlike a failure on
            // the last attempt.
            if ((currentJob != null && currentJob.isActive) ||
                !`this$0`.canPublishAllowed ||
                room.state != Room.State.CONNECTED
            ) return

            val publication = room.localParticipant
            val existing = publication.getTrackPublication(Track.Source.MICROPHONE)
            // Both must exist; a publication without a cached track falls through to publishing
            // again.
            if (existing != null && `this$0`.localAudioTrack != null) {
                // muted is the inverse of transmitting: while transmitting the track is unmuted
                // and enabled, otherwise muted and disabled.
                existing.muted = !PttAudioService.state.value.transmitting
                `this$0`.localAudioTrack?.enabled = PttAudioService.state.value.transmitting
                `this$0`.micPublished = true
                `this$0`.update(error = null); return
            }

            try {
                val saved = `this$0`.localAudioTrack
                // A cached track is reused; a new one starts with enabled = false, is cached and clears
                // usbCaptureParked.
                val track = if (saved != null) saved else {
                    val created = publication.createAudioTrack()
                    created.enabled = false
                    // The buffer callback and the sink are attached only here, when a track is
                    // created, not when one is reused.
                    created.prewarm()
                    created.setAudioBufferCallback(`this$0`.mediaCaptureCallback)
                    created.addSink(`this$0`.captureFormatSink)
                    `this$0`.localAudioTrack = created
                    `this$0`.usbCaptureParked = false
                    created
                }
                // The options are read from the service on each attempt, so changes between
                // retries take effect.
                val options = AudioTrackPublishOptions(
                    audioBitrate = `this$0`.currentAudioBitrate,
                    dtx = `this$0`.currentAudioDtx,
                    red = `this$0`.currentAudioRed
                )
                val published = publication.publishAudioTrack(track, options)
                // A false result throws IllegalStateException, which the catch handles like any
                // other failure.
                check(published) { "Microphone publish gagal" }
                // The publication is looked up again after publishing; if it is missing, the mute
                // step is skipped.
                val pub = room.localParticipant.getTrackPublication(Track.Source.MICROPHONE)
                pub?.muted = !PttAudioService.state.value.transmitting
                // Parking happens only when not transmitting.
                if (!PttAudioService.state.value.transmitting) AudioDecoder.parkTrack(room, track)
                track.enabled = PttAudioService.state.value.transmitting
                `this$0`.micPublished = true
                `this$0`.stabilizeAudio(room); `this$0`.update(error = null); return
            } catch (e: Throwable) {
                // The last attempt reports the failure instead of waiting again
                if (attempt == 7) {
                    `this$0`.micPublished = false
                    `this$0`.update(error = "Izin TX sudah terbuka tetapi mikrofon belum siap")
                } else {
                    // Attempts 0 through 6 each wait 300 ms, so up to seven waits, about 2.1 s of
                    // delay, come before the final report.
                    kotlinx.coroutines.delay(300)
                }
            }
            attempt++
        }
    }
}
