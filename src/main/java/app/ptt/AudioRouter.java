package app.ptt;

/**
 * Idle tracker of the main screen (ComponentFactory kinds 24 and 25): touch records the time of the
 * last user activity; while pendingDelay is set, the idle task is posted that many ms later.
 */
public final class AudioRouter {
    public long lastTouchAt;
    public Long pendingDelay;

    public void touch(long now) {
        this.lastTouchAt = now;
    }
}
