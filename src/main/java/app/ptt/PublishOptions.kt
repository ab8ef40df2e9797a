package app.ptt

/**
 * How the microphone track is published to the LiveKit room (audio bitrate, DTX, RED): LiveKit's
 * AudioTrackPublishOptions.
 */
typealias PublishOptions = io.livekit.android.room.participant.AudioTrackPublishOptions
