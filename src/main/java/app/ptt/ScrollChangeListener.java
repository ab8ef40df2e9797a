package app.ptt;

import android.view.ViewTreeObserver;

/**
 * Scroll listener of the window's view tree. The kinds are ScrollListener's: kind 0 makes the
 * image loader check which of its views became visible.
 */
public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollListener listener;

    public ScrollChangeListener(int kind, Object target) {
        this.listener = new ScrollListener(kind, target);
    }

    @Override
    public final void onScrollChanged() {
        this.listener.onScrollChanged();
    }
}
