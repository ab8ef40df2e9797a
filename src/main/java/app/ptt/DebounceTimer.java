package app.ptt;

/**
 * Holds a debounced action. A posted DelayedTask fires action only while generation is unchanged;
 * pending is the task last posted.
 */
public final class DebounceTimer {
    public final Object action;
    public long generation;
    public Runnable pending;

    public DebounceTimer(Object action) {
        this.action = action;
    }
}
