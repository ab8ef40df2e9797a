package app.ptt;

/**
 * The activity's Google sign-in attempt. sequence numbers the attempt that callbacks must match;
 * phase is where it stands. Callbacks from an older attempt, or arriving after the
 * phase left CHOOSING, are dropped by their owners.
 */
public final class SignInState {
    public SignInPhase phase = SignInPhase.IDLE;
    public long sequence;

    /** Kotlin callers read the phase as state. */
    public final SignInPhase getState() {
        return this.phase;
    }

    /** Ends the attempt, so a new one can begin; late callbacks no longer find CHOOSING. */
    public final void reset() {
        this.phase = SignInPhase.IDLE;
    }
}
