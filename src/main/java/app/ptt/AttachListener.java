/*
 * Attach-state listener with two behaviours chosen by kind, and the type of target depends on
 * kind. For kind 0, target is a ChildViewTracker, and the children of its root are detached
 * whenever the watched view leaves the window. For any other kind, target is a SafeAreaLayout: the
 * listener drops itself on the first attach and asks for insets to be applied again.
 */
package app.ptt;

import android.view.View;

import java.util.Iterator;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.SafeAreaLayout;

import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.RangesKt;
import androidx.core.view.ViewCompat;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    private final void ignoreView(View view) {
    }

    public AttachListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(v, "v");
                return;
            default:
                ((SafeAreaLayout) target).removeOnAttachStateChangeListener(this);
                ViewCompat.requestApplyInsets(v);
                return;
        }
    }

    public void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(v, "v");
                ChildViewTracker owner = (ChildViewTracker) target;
                // Counts the detach, then clears the tracker before walking root's children from
                // index 0 to getChildCount() - 1. An empty root skips the loop.
                owner.detachCount++;
                owner.clear();
                Iterator<Integer> it = RangesKt.until(0, owner.root.getChildCount()).iterator();
                while (it.hasNext()) {
                    View child = owner.root.getChildAt(((IntProgressionIterator) it).nextInt());
                    Intrinsics.checkNotNullExpressionValue(child, "getChildAt(...)");
                    owner.detachChild(child);
                }
                return;
            default:
                return;
        }
    }

}
