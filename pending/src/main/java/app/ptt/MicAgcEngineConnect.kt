package app.ptt

import app.connection.ConnectOptions
import io.livekit.android.room.Room

// MicAgcManager.applyMicAgc reconnects through LiveKit's RTCEngine (Room.engine), which is internal
// to LiveKit: no public call does the same, so this part cannot compile in the app and stays out of
// the build (see README). Its only caller is its own continuation, SuspendResultContinuation.
  suspend fun MicAgcManager.applyMicAgc(room: Room) {
    room.engine
      .connect(
        ConnectOptions(
          allowPeerConnection = false,
          isSubscriberPrimary = false,
          peerConnectionConstraints = false,
          enableMicrophoneTrack = false,
          enableCameraTrack = false,
        ),
      )
      .getOrThrow()
  }

