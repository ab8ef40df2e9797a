package app.ptt

import io.livekit.android.room.track.RemoteAudioTrack


/**
 * Exposes getRTCStats() as a suspend call with an untyped result.
 */
internal suspend fun RemoteAudioTrack.rtcStats(): Any? =
    getRTCStats()
