/*
 * Resets the service's playback fields and published state for one playback generation, and plays
 * the end cue when the flag is set.
 */
package app.ptt

import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Clears the playback state unless a newer playback has started since [generation].
 */
suspend fun playbackCleanupTask(
    generation: Long,
    service: PttAudioService,
    cueRef: Ref.BooleanRef
) {
    if (generation != service.audioRecordPlaybackGeneration) return
    service.audioRecordPlayback = null
    service.audioRecordPlaybackJob = null
    service.audioRecordPlaybackFile = null
    // Bumping the generation makes any other cleanup still holding the old value return early.
    service.audioRecordPlaybackGeneration++
    service.update(
        audioRecordPlaying = false,
        audioRecordPositionMillis = 0L,
        audioRecordDurationMillis = 0L
    )
    if (cueRef.element) {
        service.soundCues.play(CueType.REMOTE_TX_END)
    }
}
