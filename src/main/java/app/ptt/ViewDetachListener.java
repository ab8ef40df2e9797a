package app.ptt;

import android.view.View;

/**
 * Attach-state listener of a channel media view. The kinds are ViewAttachListener2's: kind 0 binds
 * the view's recorded URL again on attach, and on detach cancels its load job.
 */
public final class ViewDetachListener implements View.OnAttachStateChangeListener {
    public final ViewAttachListener2 listener;

    public ViewDetachListener(int kind, Object cache, Object view) {
        this.listener = new ViewAttachListener2(kind, cache, view);
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        this.listener.onViewAttachedToWindow(view);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        this.listener.onViewDetachedFromWindow(view);
    }
}
