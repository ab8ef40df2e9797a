/*
 * Clickable text span for one link: a tap passes the link's url to the supplied callback, and the
 * text is drawn in the given color with an underline.
 */
package app.ptt;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LinkSpan extends ClickableSpan {
    public final Function1 onLinkClick;
    public final LinkRange link;
    public final int color;

    public LinkSpan(Function1 action, LinkRange link, int color) {
        super();
        this.onLinkClick = action;
        this.link = link;
        this.color = color;
    }

    @Override
    public final void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        this.onLinkClick.invoke(this.link.url);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "ds");
        // Replaces the paint's default link color with the supplied color and keeps the underline
        // on.
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(true);
    }
}
