package app.ptt;

import android.os.Handler;

/**
 * Delivers the latest scheduled DelayedTask to callback after a delay. Each schedule raises
 * generation, so a PendingRunnable posted for an older task finds a newer generation and does
 * nothing; the delivered task becomes current and pending is cleared first.
 */
public final class DelayedTaskScheduler {
    public final Handler handler;
    public final Object callback;
    public long generation;
    public DelayedTask pending;
    public DelayedTask current;

    public DelayedTaskScheduler(Handler handler, ViewPoster callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /** Schedules task after delayMs, replacing any task still pending. */
    public final void schedule(DelayedTask task, long delayMs) {
        long stamp = ++this.generation;
        this.pending = task;
        this.handler.postDelayed(new PendingRunnable(stamp, this, task), delayMs);
    }
}
