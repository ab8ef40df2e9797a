package app.ptt;

/** Keeps the last round-trip time the service reported (PttStateReceiver; -1 when missing). */
public final class PingRecorder {
    public int lastPingMs = -1;

    public void recordPing(int pingMs) {
        this.lastPingMs = pingMs;
    }
}
