/*
 * Makes one attempt, bounded by 10 seconds, to open the USB microphone for a room session. On
 * success it clears the service's capture job and turns PTT back on if it is still wanted. On a
 * timeout or other failure it drops the wish to transmit, marks capture as parked and posts a
 * notice, but only while the service still holds the same room and generation. Cancellation is
 * passed on unchanged.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.PttAudioService
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

private class UsbCaptureStopTask(
    private val service: PttAudioService,
    private val room: Room,
    private val generation: Long
) {
    suspend operator fun invoke() {
        // Kept so the finally block clears usbCaptureJob only while it still points at this
        // coroutine, not at a capture started later.
        val job = currentCoroutineContext()[Job]
        // Filled in by StartUsbMicJob once the USB microphone is opened.
        val mic = Ref.ObjectRef<LocalAudioTrack?>()
        try {
            withTimeout(10000L, StartUsbMicJob(room, mic, service, generation))
            service.usbCaptureJob = null
            if (service.usbPttWanted) service.setPtt(true)
        } catch (e: TimeoutCancellationException) {
            // Only report for the session that started this capture.
            if (service.room === room && service.sessionGeneration == generation) {
                service.usbPttWanted = false
                service.usbCaptureParked = true
                service.update(
                    transmitting = false,
                    notice = "Mikrofon USB belum siap. Coba PTT kembali setelah perekam lain ditutup."
                )
            }
        } catch (e: CancellationException) {
            // TimeoutCancellationException is caught first above; any other cancellation is
            // rethrown so the generic Exception branch cannot park the microphone for it.
            throw e
        } catch (e: Exception) {
            if (service.room === room && service.sessionGeneration == generation) {
                // Read before clearing, so the notice appears only if the user was asking to
                // transmit and is null otherwise.
                val wanted = service.usbPttWanted
                service.usbPttWanted = false
                service.usbCaptureParked = true
                service.update(
                    transmitting = false,
                    notice = if (wanted) "Mikrofon USB belum tersedia. Hentikan perekam lain sebelum TX." else null
                )
            }
        } finally {
            // The opened microphone is released even when this job is cancelled.
            mic.element?.let { withContext(NonCancellable, SessionCleanup(room, it, null) as suspend CoroutineScope.() -> Any?) }
            if (service.usbCaptureJob === job) service.usbCaptureJob = null
        }
    }
}

/** Takes the USB microphone for [room] within 10 s; a failure parks it and reports the notice. */
suspend fun captureUsbMicrophone(service: PttAudioService, room: Room, generation: Long) =
    UsbCaptureStopTask(service, room, generation)()
