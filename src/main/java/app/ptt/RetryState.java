package app.ptt;

/** Retry bookkeeping with capped exponential backoff. */
public final class RetryState {
    public String key;
    public String message;
    public long createdAt;
    public long lastAttemptAt;
    public long nextRetryAt;
    public int attempt;
    public boolean stopped;
    /** Config revision and start time of the last accepted sync (ChannelStateSync). */
    public long configVersion;
    public long startedAt;

    public void schedule(long now, boolean stop, Integer httpRetryAfter) {
        stopped = stop;
        // attempt stops at 5, so the backoff runs 2000, 4000, 8000, 16000, then 30000 ms (32000
        // capped). A Retry-After is clamped to 0–3600 s and wins when it is longer.
        attempt = Math.min(attempt + 1, 5);
        long exponential = 1_000L << attempt;
        long delay = Math.max(Math.min(exponential, 30_000L),
                httpRetryAfter == null ? 0L
                        : Math.max(0, Math.min(httpRetryAfter, 3_600)) * 1_000L);
        nextRetryAt = now + delay;
    }
}
