package app.ptt;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps track of the child views of root while root is attached. When root leaves the window
 * (AttachListener kind 0) the detach is counted, the tracked state is cleared and every child of
 * root is detached from the tracker.
 */
public final class ChildViewTracker {
    public final ViewGroup root;
    public int detachCount;
    public final ArrayList<View> tracked = new ArrayList<>();

    public ChildViewTracker(ViewGroup root) {
        this.root = root;
        root.addOnAttachStateChangeListener(new AttachListener(0, this));
    }

    /** Drops every tracked child. */
    public void clear() {
        this.tracked.clear();
    }

    /** Stops what still runs on a child of the detached root and forgets it. */
    public void detachChild(View child) {
        child.clearAnimation();
        this.tracked.remove(child);
    }
}
