package app.ptt;

/** Whether the feedback-poll feature is still unconfirmed; VersionCheck clears it once the server lists it. */
public final class PollState {
    public boolean pending = true;
}
