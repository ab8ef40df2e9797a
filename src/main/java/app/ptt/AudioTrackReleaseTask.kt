package app.ptt

import android.media.AudioTrack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService
import java.io.File

/**
 * Stops the playback job and track, deletes the file and clears the playback
 * state on the main thread.
 */
suspend fun audioTrackReleaseTask(
    playerRef: Ref.ObjectRef<Job?>,
    audioFile: File,
    trackRef: Ref.ObjectRef<AudioTrack?>,
    generation: Long,
    service: PttAudioService,
    playbackRef: Ref.BooleanRef
) {
    playerRef.element?.cancel()
    // Waits until the cancelled job has ended before the track is stopped and released.
    playerRef.element?.join()
    // Wrapped apart so a failing stop does not skip release.
    runCatching { trackRef.element?.stop() }
    runCatching { trackRef.element?.release() }
    audioFile.delete()
    withContext(Dispatchers.Main.immediate) {
        playbackCleanupTask(generation, service, playbackRef)
    }
}
