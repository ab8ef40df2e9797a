/*
 * Forwards each global-layout pass to one of four targets chosen by kind. Kinds 0, 1 and 2 select
 * specific types, and any other value is treated as a PresentationImageLoader. The target must
 * match its kind, or the cast throws ClassCastException on the first layout pass.
 */
package app.ptt;

import android.view.ViewTreeObserver;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                ((ChannelVideoCache) this.target).scheduleInvalidate();
                return;
            case 1:
                ((ImageLoader) this.target).scheduleRedraw();
                return;
            case 2:
                ((LocationSettings) this.target).scheduleRefresh();
                return;
            default:
                ((PresentationImageLoader) this.target).scheduleFrame();
                return;
        }
    }
}
