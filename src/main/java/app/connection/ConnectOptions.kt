package app.connection

/**
 * Options for joining a LiveKit room (auto-subscribe, ICE servers, RTC configuration, audio and
 * video on join): LiveKit's ConnectOptions.
 */
typealias ConnectOptions = io.livekit.android.ConnectOptions
