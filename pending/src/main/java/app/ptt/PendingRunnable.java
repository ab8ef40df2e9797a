package app.ptt;

/**
 * Deferred work in two kinds. Kind 0 hands a delayed task to its scheduler, and kind 1 reports
 * event 26 to the owner's player.
 */
public final class PendingRunnable implements Runnable {
    public final int kind;
    public final long stamp;
    public final Object target;
    public final Object payload;

    public PendingRunnable(E0.l owner, Object payload, long stamp) {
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
                    ((ViewPoster) scheduler.callback).deliver(task);
                }
                return;
            }
            default: {
                E0.l owner = (E0.l) obj2;
                owner.getClass();
                int marker = y0.t_2.a_3;
                C0.G_2 player = owner.c.o;
                D0.g_2 listeners = player.r;
                D0.a_2 eventTime = listeners.J();
                // Every listener gets event 26 with the payload and stamp. The player's own
                // listeners hear about it only if the payload is still the object held in M.
                listeners.K(eventTime, 26, new D0.e_2(eventTime, obj, j));
                if (player.M == obj) {
                    C0.q_2 event = new C0.q_2(2);
                    player.l.e(26, event);
                }
                return;
            }
        }
    }
}
