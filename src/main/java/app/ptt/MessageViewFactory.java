/*
 * Keeps a context together with an image loader and a callback, creates MarqueeTextView instances
 * in a condensed sans-serif face, and converts dp to pixels using the context's display density.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

import chat.roster.RosterBadges;

public final class MessageViewFactory {
    public final Context context;
    public final PresentationImageLoader images;
    public final ActivityCallback callback;
    public final RosterBadges rosterBadges;

    public MessageViewFactory(Context context, PresentationImageLoader images, ActivityCallback callback) {
        Intrinsics.checkNotNullParameter(images, "images");
        this.context = context;
        this.images = images;
        this.callback = callback;
        this.rosterBadges = new RosterBadges(context, 5, (byte) 0);
    }

    public final int dpToPx(int i) {
        // Multiplies by density and truncates toward zero. Example: 10 dp at density 2.75 gives 27
        // px, not 28.
        return (int) (i * this.context.getResources().getDisplayMetrics().density);
    }

    public final MarqueeTextView createText(String text, float fontSize, int colour, boolean bold) {
        MarqueeTextView marqueeTextView = new MarqueeTextView(this.context);
        marqueeTextView.setText(text);
        marqueeTextView.setTextSize(fontSize);
        marqueeTextView.setTextColor(colour);
        // Style 1 is Typeface.BOLD and 0 is NORMAL. fontSize goes through setTextSize(float),
        // which reads it as sp.
        marqueeTextView.setTypeface(Typeface.create("sans-serif-condensed", bold ? 1 : 0));
        return marqueeTextView;
    }
}
