/*
 * Polls about every 100 ms while recording in an audio_record room, publishing the elapsed time
 * and a whole-second countdown. It turns PTT off once the end time passes.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Publishes the recording countdown while an audio_record room is capturing and
 * releases PTT once the recording limit is reached.
 */
suspend fun recordTimingLoop(
    service: PttAudioService,
    endTimeMillis: Long,
    generation: Long
) {
    while (service.audioRecordCapturing && service.roomType == "audio_record") {
        var remainingMs = endTimeMillis - SystemClock.elapsedRealtime()
        if (remainingMs < 0L) remainingMs = 0L

        service.publishRecordTiming(
            elapsedMs = service.audioRecordMaxSeconds * 1_000L - remainingMs,
            durationMs = service.audioRecordMaxSeconds * 1_000L,
            sessionGeneration = generation
        )

        // Rounds up, so anything from 1 to 1000 ms shows as 1 second and only exactly 0 shows as
        // 0; 1500 ms gives 2.
        val remainingSeconds = ((remainingMs + 999L) / 1_000L).toInt()
        if (remainingSeconds != ServiceStateAccess.currentState(PttAudioService.Companion).recordRemainingSeconds) {
            service.update(recordRemainingSeconds = remainingSeconds)
        }

        if (remainingMs == 0L) {
            service.setPtt(false)
            return
        }
        // The shorter final delay makes the next pass land at the end time.
        delay(minOf(100L, remainingMs))
    }
}
