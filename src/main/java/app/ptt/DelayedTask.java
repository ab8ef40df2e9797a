/*
 * Runnable that carries a long and is meant to run later. Kind 0 fires a DebounceTimer's action
 * only if no newer schedule has happened since. Kind 1 hands a view and the long to
 * FrameScheduler.trackView.
 */
package app.ptt;

import android.view.View;
import kotlin.Lazy;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final long time;

    public DelayedTask(View view, long j) {
        this.kind = 1;
        this.target = view;
        this.time = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.time;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                DebounceTimer timer = (DebounceTimer) obj;
                // The captured value acts as a generation stamp. If the timer was rescheduled
                // after this task was posted, generation no longer equals it and the run is
                // dropped. pending is cleared before the action runs.
                if (j == timer.generation) {
                    timer.pending = null;
                    ((MenuActionTask) timer.action).invoke();
                    break;
                }
                break;
            default:
                Lazy mainHandler = FrameScheduler.mainHandler;
                FrameScheduler.trackView((View) obj, j);
                break;
        }
    }

    public DelayedTask(long j, DebounceTimer timer) {
        this.kind = 0;
        this.time = j;
        this.target = timer;
    }
}
