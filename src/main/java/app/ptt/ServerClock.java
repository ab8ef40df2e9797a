package app.ptt;

/**
 * The server's clock as last seen in a reply's Date header: serverTimeMs (a Long, null before the
 * first reply) anchored to elapsedRealtimeMs, the elapsedRealtime when it was read. Server time
 * now is serverTimeMs + (elapsedRealtime - elapsedRealtimeMs). Read and written under the
 * instance's monitor. There is one clock, state.
 */
public final class ServerClock {
    public static final ServerClock state = new ServerClock(2);

    public final int kind;
    public Object serverTimeMs;
    public long elapsedRealtimeMs;

    public ServerClock(int kind) {
        this.kind = kind;
    }

    /** Kotlin callers read the anchor as elapsedAtSync. */
    public final long getElapsedAtSync() {
        return this.elapsedRealtimeMs;
    }
}
