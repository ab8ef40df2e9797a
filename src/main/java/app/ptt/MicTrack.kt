package app.ptt

import io.livekit.android.room.track.LocalAudioTrack

/**
 * True once the microphone track has been disposed. A disposed track has released its webrtc
 * track, whose calls then throw, so a failing state() read is the sign.
 */
fun LocalAudioTrack.isClosed(): Boolean = runCatching { rtcTrack.state() }.isFailure
