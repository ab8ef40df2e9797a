/*
 * Polls a playing AudioTrack every 64 ms. On each pass it publishes the play position and total
 * length in milliseconds, plus the PCM levels read from the file at that position.
 */
package app.ptt

import android.media.AudioTrack
import android.os.SystemClock
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.cyvivan.sibaruga.pttapp.PttAudioService

suspend fun CoroutineScope.playbackLoop(audioFile: File, bytesPerSecond: Int, frameSize: Int, startFrame: Long, playbackService: PttAudioService, playbackTrack: AudioTrack, generationId: Long, formatFlags: Int) {
    RandomAccessFile(audioFile, "r").use { file ->
        val frameCount = max(1, bytesPerSecond / 50)
        val byteArray = ByteArray(frameCount * frameSize)
        // Stops on cancellation or once the service's playback generation no longer equals
        // startFrame.
        while (this.isActive && startFrame == playbackService.audioRecordPlaybackGeneration) {
            // The playback head position is an unsigned 32-bit frame counter.
            val currentFrame = min(playbackTrack.getPlaybackHeadPosition().toLong() and 4294967295L, generationId)
            // Frames become milliseconds: a head of 96000 at 48000 gives 2000.
            playbackService.publishRecordTiming((1000 * currentFrame) / bytesPerSecond, (1000 * generationId) / bytesPerSecond, startFrame)
            file.seek(currentFrame * frameSize)
            val read = file.read(byteArray)
            // A read of zero or less, as at end of file, reports zero levels.
            val levels = if (read <= 0) Pair(0f, 0f) else playbackService.measurePcm(ByteBuffer.wrap(byteArray, 0, read), 16, formatFlags)
            playbackService.publishAudioLevels(levels.first.toFloat(), levels.second.toFloat(), SystemClock.elapsedRealtime(), startFrame)
            delay(64L)
        }
    }
}
