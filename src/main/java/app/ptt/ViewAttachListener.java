package app.ptt;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;


/**
 * Unregisters the layout listeners when the target view leaves its window.
 */
public final class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final View targetView;
    public final GlobalLayoutCallback layoutListener;
    public final View parentView;
    public final LayoutChangeCallback layoutChangeListener;

    public ViewAttachListener(View targetView, GlobalLayoutCallback layoutListener, View parentView, LayoutChangeCallback layoutChangeListener) {
        this.targetView = targetView;
        this.layoutListener = layoutListener;
        this.parentView = parentView;
        this.layoutChangeListener = layoutChangeListener;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, hence the
        // isAlive check.
        if (this.targetView.getViewTreeObserver().isAlive()) {
            this.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
        this.parentView.removeOnLayoutChangeListener(this.layoutChangeListener);
        // The listener removes itself, so the cleanup runs at most once.
        this.targetView.removeOnAttachStateChangeListener(this);
    }
}
