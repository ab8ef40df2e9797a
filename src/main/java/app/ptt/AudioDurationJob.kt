/*
 * Turns the byte size of a raw recording into a duration and publishes it with playback marked as
 * started at position zero. It does so only while the coroutine is active and the passed
 * generation still matches the service's current playback generation.
 */
package app.ptt

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import net.cyvivan.sibaruga.pttapp.PttAudioService

suspend inline fun PttAudioService.audioDurationJob(
    scope: CoroutineScope,
    generation: Long,
    audioFile: File,
    channels: Int,
    sampleRate: Int)
{
    scope.ensureActive()
    // A newer playback generation means this job is stale, so it ends as a cancellation instead of
    // publishing old state.
    if (generation != audioRecordPlaybackGeneration) {
        throw CancellationException()
    }
    val dataBytes = audioFile.length()
    var durationMillis = 0L
    // Length of the raw recording: frames of two bytes per channel.
    if (sampleRate > 0 && channels > 0) {
        // Whole frames are counted before scaling: 96000 bytes, one channel, 48000 Hz gives 48000
        // frames, then 1000 ms. Without a positive rate and channel count the duration stays 0.
        durationMillis = dataBytes.coerceAtLeast(0L) / (channels * 2L) * 1000L / sampleRate
    }
    update(
        audioRecordPlaying = true,
        audioRecordPositionMillis = 0L,
        audioRecordDurationMillis = durationMillis)
}
