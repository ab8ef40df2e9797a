package app.ptt;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports attach, detach, window focus and visibility changes to events when it is
 * set. compactYoutubeEmbed is only stored here.
 */
public final class EventWebView extends WebView {


    public a5.p_2 events;
    public boolean compactYoutubeEmbed;

    public final boolean getCompactYoutubeEmbed() {
        return this.compactYoutubeEmbed;
    }
    public final a5.p_2 getEvents() {
        return this.events;
    }

    @Override
    public final void onAttachedToWindow() {
        // Attachment is reported after super runs, so the view is already attached when events
        // sees it.
        super.onAttachedToWindow();
        final a5.p_2 events = this.events;
        if (events != null) {
            events.g("web_attached", "");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detachment is reported before super runs, while the view is still attached.
        final a5.p_2 events = this.events;
        if (events != null) {
            events.g("web_detached", "");
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        final a5.p_2 events = this.events;
        if (events != null) {
            events.g("web_window_focus", "focused=" + b);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(final int n) {
        super.onWindowVisibilityChanged(n);
        final a5.p_2 events = this.events;
        if (events != null) {
            // value is the raw View visibility constant.
            events.g("web_window_visibility", "value=" + n);
        }
    }

    public final void setCompactYoutubeEmbed(final boolean compactYoutubeEmbed) {
        this.compactYoutubeEmbed = compactYoutubeEmbed;
    }

    public final void setEvents(final a5.p_2 events) {
        this.events = events;
    }

    public EventWebView(final Context context) {
        super(context);
    }
}
