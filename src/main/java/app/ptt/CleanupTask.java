/*
 * Runnable with two working modes chosen by kind. Kind 0 forwards to
 * ActivityVisibilityTracker.broadcastVisibility. Kind 1 drains FrameScheduler's due wake times and
 * redraws their views. Kinds 2 and 3, and any other value, throw UnsupportedOperationException.
 */
package app.ptt;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CleanupTask implements Runnable {
    public final int kind;

    public CleanupTask(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActivityVisibilityTracker.broadcastVisibility();
                break;
            case 1:
                // The stored wake time is reset before the scan, so no earlier deadline remains
                // when rescheduleWakeup runs at the end.
                FrameScheduler.nextWakeTime = Long.MAX_VALUE;
                long now = SystemClock.uptimeMillis();
                ConcurrentHashMap pendingWakeTimes = FrameScheduler.pendingWakeTimes;
                Iterable pendingEntrySet = pendingWakeTimes.entrySet();
                Intrinsics.checkNotNullExpressionValue(pendingEntrySet, "<get-entries>(...)");
                ArrayList dueEntries = new ArrayList();
                for (Object element : pendingEntrySet) {
                    Map.Entry entry = (Map.Entry) element;
                    // An entry is due when its time is at or before now, measured in uptimeMillis.
                    // For example, a value of 5000 is due at now 5000 but not at 4999.
                    if (((Number) entry.getValue()).longValue() <= now) {
                        dueEntries.add(element);
                    }
                }
                // Due keys are copied into lists first, so the removal pass and the redraw pass
                // both act on one fixed set of views.
                ArrayList dueViews = new ArrayList(CollectionsKt.collectionSizeOrDefault(dueEntries, 10));
                for (Object element : dueEntries) {
                    dueViews.add((View) ((Map.Entry) element).getKey());
                }
                for (Object element : dueViews) {
                    pendingWakeTimes.remove(element);
                }
                for (Object element : dueViews) {
                    View view = (View) element;
                    // A removed view is invalidated only while it is attached, shown, active,
                    // window-visible (0 is View.VISIBLE) and at least partly on screen. Otherwise
                    // it leaves the map without a redraw.
                    if (view.isAttachedToWindow() && view.isShown() && ChatHelpersKt.isViewActive(view) && view.getWindowVisibility() == 0 && view.getGlobalVisibleRect(FrameScheduler.tmpRect)) {
                        view.invalidate();
                    }
                }
                FrameScheduler.rescheduleWakeup();
                break;
            case 2:
                throw new UnsupportedOperationException("library-internal case 2");
            case 3:
                throw new UnsupportedOperationException("library-internal case 3");
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }
}
