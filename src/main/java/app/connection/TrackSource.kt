package app.connection

/**
 * Where a published track comes from (microphone, camera, screen share): LiveKit's Track.Source.
 */
typealias TrackSource = io.livekit.android.room.track.Track.Source
