package app.ptt;

import android.view.View;

/**
 * Layout listener of every image view the chat image loader binds: when a view's size changes,
 * the loader redraws, so the image is decoded for the new size. kind is the call site's kind.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final ImageLoader loader;

    public LayoutChangeListener(int kind, ImageLoader loader) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A pass that keeps the size changes nothing for the image.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            this.loader.scheduleRedraw();
        }
    }
}
