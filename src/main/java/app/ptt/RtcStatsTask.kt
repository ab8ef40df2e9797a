package app.ptt

import io.livekit.android.room.track.RemoteAudioTrack


/**
 * Exposes getRTCStats() as a suspend call with an untyped result.
 */
internal suspend fun RemoteAudioTrack.rtcStats(): Any? =
    getRTCStats()

/**
 * The stats read as a task object: invoke reads the RTC stats of the remote audio track it is
 * given (see RelayInvokeCoroutine).
 */
class RtcStatsTask(private val kind: Int = 0, private val continuation: kotlin.coroutines.Continuation<*>? = null) {
    suspend operator fun invoke(payload: Any?): Any? = RelayInvokeCoroutine(payload)
}
