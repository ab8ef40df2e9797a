package app.ptt

/** The per-key refresh pacing that the channel message refresh checks: the polling loop's RefreshTracker. */
typealias RefreshLimiter = RefreshTracker
