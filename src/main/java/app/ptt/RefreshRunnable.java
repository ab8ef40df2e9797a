package app.ptt;

/**
 * Posted when a marquee view is attached: it re-reads the marquee settings, so a view that comes
 * back on screen follows the current lightweight_mode and restarts its scroll from the pause.
 */
public final class RefreshRunnable implements Runnable {
    public final MarqueeTextView view;

    public RefreshRunnable(MarqueeTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.applyMarqueeSettings();
    }
}
