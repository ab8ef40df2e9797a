package app.ptt

import A4.H_2
import A4.h_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import q4.c1_2

class UsbCaptureStopper(
    private val service: PttAudioService,
    private val capture: h_2,
    private val room: c1_2,
) {
    suspend fun stop() {
        val thisJob = currentCoroutineContext()[Job]
        // Flags are cleared before teardown, so they read as stopped even if teardown throws.
        service.usbCaptureParked = true
        service.micPublished = false
        service.localAudioTrack = null
        try {
            capture.f(false)
            room.Q.h(H_2.MICROPHONE)?.e(true)
            room.Q.K(capture, true)
        } finally {
            // Each step is isolated, so one failure does not skip the rest.
            runCatching { capture.k() }
            runCatching { capture.j(service.captureFormatSink) }
            runCatching { capture.a() }
            // A newer job may already own the slot.
            if (service.usbCaptureJob == thisJob) {
                service.usbCaptureJob = null
            }
            // Only a still-current room is refreshed or reacquired.
            if (service.room === room) {
                service.update()
                if (service.usbPttWanted) {
                    service.acquireUsbMicrophone(room)
                }
            }
        }
    }
}
