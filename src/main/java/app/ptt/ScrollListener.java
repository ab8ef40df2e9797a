/*
 * Scroll-changed listener that forwards by kind: kinds 0 to 2 ask an image loader, location
 * settings or a presentation loader to redraw or refresh, and any other kind handles a marquee
 * text view.
 */
package app.ptt;

import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int kind;
    public final Object target;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.kind) {
            case 0:
                ((ImageLoader) this.target).scheduleRedraw();
                return;
            case 1:
                ((LocationSettings) this.target).scheduleRefresh();
                return;
            case 2:
                ((PresentationImageLoader) this.target).scheduleFrame();
                return;
            default:
                MarqueeTextView marquee = (MarqueeTextView) this.target;
                // Only marquee-enabled views react: a view that is hidden or fully clipped has its
                // marquee state cleared and is untracked from the frame scheduler; a visible one
                // is invalidated so it redraws at its new position.
                if (marquee.marqueeEnabled) {
                    if (!marquee.isShown() || !marquee.getGlobalVisibleRect(marquee.visibleRect)) {
                        marquee.marqueeState.c = null;
                        FrameScheduler.untrackView(marquee);
                        return;
                    }
                    marquee.invalidate();
                    return;
                }
                return;
        }
    }
}
