/*
 * Keeps one wake-up time per View and posts a single main-thread callback, wakeTask, for the
 * earliest of them. trackView and untrackView change pendingWakeTimes only on the main looper and
 * repost themselves there when called from another thread. rescheduleWakeup reposts wakeTask only
 * when the earliest time changes, and nextWakeTime records what is currently posted.
 */
package app.ptt;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public abstract class FrameScheduler {
    /**
     * The handler is created on first use.
     */
    public static final Lazy mainHandler = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));
    public static final ConcurrentHashMap pendingWakeTimes = new ConcurrentHashMap();
    public static final Rect tmpRect = new Rect();
    /**
     * Long.MAX_VALUE means no callback is posted.
     */
    public static long nextWakeTime = Long.MAX_VALUE;
    public static final CleanupTask wakeTask = new CleanupTask(1);

    public static void untrackView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Handler) mainHandler.getValue()).post(new ViewFocusTask(view, 0));
            return;
        }
        pendingWakeTimes.remove(view);
        rescheduleWakeup();
    }

    public static void rescheduleWakeup() {
        Collection values = pendingWakeTimes.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        // An empty map yields Long.MAX_VALUE, which cancels wakeTask without reposting it.
        Long l9 = (Long) CollectionsKt.minOrNull((Iterable<Long>) values);
        long jLongValue = l9 != null ? l9.longValue() : Long.MAX_VALUE;
        if (jLongValue != nextWakeTime) {
            ((Handler) mainHandler.getValue()).removeCallbacks(wakeTask);
            nextWakeTime = jLongValue;
            if (jLongValue != Long.MAX_VALUE) {
                ((Handler) mainHandler.getValue()).postAtTime(wakeTask, jLongValue);
            }
        }
    }

    public static void trackView(View view, long delayMillis) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ((Handler) mainHandler.getValue()).post(new DelayedTask(view, delayMillis));
            return;
        }
        // Detached, hidden or inactive views are not tracked, and any existing entry for them
        // stays as it is.
        if (view.isAttachedToWindow() && view.isShown() && ChatHelpersKt.isViewActive(view)) {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Round the delay to whole 33 ms frames and align the wake-up to the frame grid.
            long roundedFrames = ((delayMillis < 33L ? 33L : delayMillis) + 16L) / 33L;
            long frameCount = roundedFrames < 1L ? 1L : roundedFrames;
            long wakeTime = (uptimeMillis / 33L + frameCount) * 33L;
            Long current = (Long) pendingWakeTimes.get(view);
            // Keeps the earlier of the existing time and the new one, so a view is never pushed
            // later by a second request.
            pendingWakeTimes.put(view, Math.min(current != null ? current.longValue() : Long.MAX_VALUE, wakeTime));
            rescheduleWakeup();
        }
    }
}
