/*
 * Scroll action meant for posting: it either scrolls the ScrollView fully down or restores a saved
 * vertical offset.
 */
package app.ptt;

import android.widget.ScrollView;

public final class ScrollRunnable implements Runnable {
    public final boolean toBottom;
    public final ScrollView scrollView;
    public final int scrollY;

    public ScrollRunnable(boolean toBottom, ScrollView scrollView, int scrollY) {
        this.toBottom = toBottom;
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean toBottom = this.toBottom;
        ScrollView scrollView = this.scrollView;
        if (toBottom) {
            // 130 is View.FOCUS_DOWN, so this scrolls to the end and ignores scrollY.
            scrollView.fullScroll(130);
        } else {
            scrollView.scrollTo(0, this.scrollY);
        }
    }
}
