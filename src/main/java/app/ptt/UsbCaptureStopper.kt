/*
 * Tears down a USB microphone capture track. Service flags are cleared first. The track is then
 * muted and unpublished, and the finally block stops it, detaches it and disposes of it even if
 * unpublishing throws.
 */
package app.ptt

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.Track

class UsbCaptureStopper(
    private val service: PttAudioService,
    private val capture: LocalAudioTrack,
    private val room: Room,
) {
    suspend fun stop() {
        // This is captured first so the job reference is cleared only if no newer capture job
        // replaced it.
        val thisJob = currentCoroutineContext()[Job]
        service.usbCaptureParked = true
        service.micPublished = false
        service.localAudioTrack = null
        try {
            capture.enabled = false
            room.localParticipant.getTrackPublication(Track.Source.MICROPHONE)?.muted = true
            room.localParticipant.unpublishTrack(capture, true)
        } finally {
            runCatching { capture.stop() }
            runCatching { capture.removeSink(service.captureFormatSink) }
            runCatching { capture.dispose() }
            if (service.usbCaptureJob == thisJob) {
                service.usbCaptureJob = null
            }
            // The service is refreshed, and the microphone acquired again if USB push-to-talk is
            // still wanted, only while this room is still the service's current room.
            if (service.room === room) {
                service.update()
                if (service.usbPttWanted) {
                    service.acquireUsbMicrophone(room)
                }
            }
        }
    }
}
