package app.ptt

/** The sign-in state's phase as the session restore reads it: restoring runs only from IDLE. */
typealias SessionState = SignInPhase
