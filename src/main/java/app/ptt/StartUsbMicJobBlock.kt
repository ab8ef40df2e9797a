/*
 * Wraps startUsbMic as a suspend function of a CoroutineScope that captures its room, track
 * reference, service and generation.
 */
package app.ptt

import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.PttAudioService

/** The block UsbCaptureStopTask hands to withTimeout: runs startUsbMic of StartUsbMicJob.kt. */
class StartUsbMicJob(
    val room: Room,
    val ref: ObjectRef<LocalAudioTrack?>,
    val service: PttAudioService,
    val generation: Long,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; each call forwards the same four captured values.
     */
    override suspend fun invoke(scope: CoroutineScope) = startUsbMic(room, ref, service, generation)
}
