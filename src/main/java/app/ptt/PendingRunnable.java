package app.ptt;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

/**
 * Deferred work in two kinds. Kind 0 hands a delayed task to its scheduler, and kind 1 reports
 * event 26 to the owner's player.
 */
public final class PendingRunnable implements Runnable {
    public final int kind;
    public final long stamp;
    public final Object target;
    public final Object payload;

    public PendingRunnable(VideoRendererEventListener owner, Object payload, long stamp) {
        this.kind = 1;
        this.target = owner;
        this.payload = payload;
        this.stamp = stamp;
    }

    /**
     * stamp is the scheduler generation at scheduling time. A later schedule changes the
     * generation and makes this runnable do nothing.
     */
    public PendingRunnable(long stamp, DelayedTaskScheduler scheduler, DelayedTask task) {
        this.kind = 0;
        this.stamp = stamp;
        this.target = scheduler;
        this.payload = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.payload;
        long j = this.stamp;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                DelayedTaskScheduler scheduler = (DelayedTaskScheduler) obj2;
                // Only deliver if no newer task was scheduled in the meantime
                if (j == scheduler.generation) {
                    // Pending is cleared before delivery, so the callback already sees this task
                    // as current and none as pending.
                    scheduler.pending = null;
                    DelayedTask task = (DelayedTask) obj;
                    scheduler.current = task;
                    ((ViewPoster) scheduler.callback).invoke(task);
                }
                return;
            }
            default: {
                VideoRendererEventListener owner = (VideoRendererEventListener) obj2;
                // Every listener gets event 26 with the payload and stamp. The player's own
                // listeners hear about it only if the payload is still the player's video output.
                owner.onRenderedFirstFrame(obj, j);
                return;
            }
        }
    }
}
