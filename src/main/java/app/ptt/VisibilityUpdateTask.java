/*
 * Scheduled task for a LocationSettings owner that runs one of two jobs chosen by mode. Mode 0
 * clears fetchScheduled and, if autoFetchProvider currently returns true, invokes gateProvider.
 * Any other mode clears refreshScheduled and, under the same condition, asks the owner to resolve
 * the address for each registered view that is shown and at least partly on screen.
 */
package app.ptt;

import android.graphics.Rect;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityUpdateTask implements Runnable {
    public final int mode;
    public final LocationSettings owner;

    public VisibilityUpdateTask(LocationSettings tracker, int mode) {
        this.mode = mode;
        this.owner = tracker;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LocationSettings owner = this.owner;
                // The flag is cleared before the check, so it reads false afterwards even when
                // autoFetchProvider returns false and nothing else runs.
                owner.fetchScheduled = false;
                if (((Boolean) owner.autoFetchProvider.invoke()).booleanValue()) {
                    owner.gateProvider.invoke();
                    return;
                }
                return;
            default:
                LocationSettings owner2 = this.owner;
                owner2.refreshScheduled = false;
                if (((Boolean) owner2.autoFetchProvider.invoke()).booleanValue()) {
                    Set set = owner2.listeners.entrySet();
                    Intrinsics.checkNotNullExpressionValue(set, "<get-entries>(...)");
                    // Iterate over a copy so listeners may change while resolving.
                    Iterator it = ((List) CollectionsKt.toList(set)).iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        Intrinsics.checkNotNull(entry);
                        View view = (View) entry.getKey();
                        WatchKey key = (WatchKey) entry.getValue();
                        // isShown needs the view and all its ancestors to be visible, and
                        // getGlobalVisibleRect is false when the view is fully clipped or off
                        // screen. Only views passing both call resolveAddress, with true as its
                        // third argument.
                        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                            owner2.resolveAddress(key.user, key.channel, true);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
