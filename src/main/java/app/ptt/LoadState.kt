package app.ptt

/**
 * The phase of the activity's sign-in state (lState.state): IDLE when no sign-in attempt is
 * running. The same enum as SignInPhase.
 */
typealias LoadState = SignInPhase
