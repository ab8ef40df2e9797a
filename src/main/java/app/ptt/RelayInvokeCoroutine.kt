package app.ptt

import io.livekit.android.room.track.RemoteAudioTrack

/**
 * One step of the receive-stats poll: reads the WebRTC stats of the remote audio track that
 * TimeoutRequest runs under its 1.5 s timeout.
 */
suspend fun RelayInvokeCoroutine(payload: Any?): Any? = (payload as RemoteAudioTrack).rtcStats()
