/*
 * WebView that reports window lifecycle changes to an optional callback as an event name plus a
 * detail string, such as "web_window_focus" with "focused=true". When no callback is set, each
 * override only defers to WebView.
 */
package app.ptt;

import android.content.Context;
import android.webkit.WebView;
import kotlin.jvm.functions.Function2;

public final class EventWebView extends WebView {


    /**
     * Receives (name, detail) pairs. Null turns reporting off, and the callback can be replaced at
     * any time.
     */
    public Function2 events;
    /**
     * Stored and exposed only; nothing in this class reads it.
     */
    public boolean compactYoutubeEmbed;

    public final boolean getCompactYoutubeEmbed() {
        return this.compactYoutubeEmbed;
    }
    public final Function2 getEvents() {
        return this.events;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        final Function2 events = this.events;
        if (events != null) {
            events.invoke("web_attached", "");
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Reported before super runs, so the listener still sees the view attached to its window.
        final Function2 events = this.events;
        if (events != null) {
            events.invoke("web_detached", "");
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        final Function2 events = this.events;
        if (events != null) {
            events.invoke("web_window_focus", "focused=" + b);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(final int n) {
        super.onWindowVisibilityChanged(n);
        final Function2 events = this.events;
        if (events != null) {
            // The detail carries the raw View visibility constant, for example "value=0" for
            // View.VISIBLE.
            events.invoke("web_window_visibility", "value=" + n);
        }
    }

    public final void setCompactYoutubeEmbed(final boolean compactYoutubeEmbed) {
        this.compactYoutubeEmbed = compactYoutubeEmbed;
    }

    public final void setEvents(final Function2 events) {
        this.events = events;
    }

    public EventWebView(final Context context) {
        super(context);
    }
}
