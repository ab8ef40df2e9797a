package app.ptt

/**
 * The throttle state that the rotation listener gets: the same holder as LastSeenTracker, which
 * UiTask creates for it.
 */
typealias FrameTickState = LastSeenTracker
