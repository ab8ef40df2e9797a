package app.ptt;

/**
 * Where a Google sign-in attempt stands: none running, the account chooser open, or the chosen
 * account's token being verified with the server.
 */
public enum SignInPhase {
    IDLE,
    CHOOSING,
    VERIFYING
}
