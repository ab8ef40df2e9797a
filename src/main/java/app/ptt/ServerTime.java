package app.ptt;

/** Where the session store finds the server clock: the one ServerClock. */
public final class ServerTime {
    public static final ServerClock clock = ServerClock.state;

    private ServerTime() {
    }
}
