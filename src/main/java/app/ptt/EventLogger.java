/*
 * Diagnostic logging helpers. logEvent writes one "event=" line, with trailing whitespace trimmed,
 * to the Android info log. describeView builds a one-line text summary of an EventWebView's pixel
 * size, visible area in pixels and dp, density, visibility flags and pending layout.
 */
package app.ptt;

import android.graphics.Rect;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.CharsKt;

public abstract class EventLogger {
    public static final AtomicInteger eventCounter = new AtomicInteger();

    public static void logEvent(String name, String details) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(details, "details");
        String line = "event=" + name + " " + details;
        Intrinsics.checkNotNullParameter(line, "<this>");
        // Strip trailing whitespace before logging.
        int last = line.length() - 1;
        String result = "";
        if (last >= 0) {
            // Walks back from the last character until it finds a non-whitespace one and keeps
            // everything up to it, so "event=tap x=1 \n" becomes "event=tap x=1". The "event="
            // prefix guarantees such a character exists, so result is never left empty.
            while (true) {
                int i0 = last - 1;
                if (!CharsKt.isWhitespace(line.charAt(last))) {
                    result = line.subSequence(0, last + 1).toString();
                    break;
                }
                if (i0 < 0) break;
                last = i0;
            }
        }
        Log.i("SibarugaPlayer", result);
    }

    public static String describeView(EventWebView view) {
        boolean visible;
        int height;
        Intrinsics.checkNotNullParameter(view, "view");
        Rect rect = new Rect();
        // visible is the return value of getGlobalVisibleRect, which is false when no part of the
        // view is on screen; rect receives the visible area in screen coordinates.
        visible = view.getGlobalVisibleRect(rect);
        float f = view.getResources().getDisplayMetrics().density;
        // Density is floored at 0.1 so the px-to-dp division never divides by zero. For example, a
        // 300px-wide visible rect at density 2.0 gives 150.0 before MathKt.roundToInt is applied.
        if (f < 0.1f) {
            f = 0.1f;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        int rw = rect.width();
        int rh = rect.height();
        // density holds the visible width in dp and height holds the visible height in dp. Each is
        // rounded with ties going up, so 301px at density 2.0 gives 151.
        int density = MathKt.roundToInt(((float) rect.width()) / f);
        float fDensity = ((float) rect.height()) / f;
        height = MathKt.roundToInt(fDensity);
        int wv = view.getWindowVisibility();
        boolean checkBox = view.isLayoutRequested();
        StringBuilder builder = new StringBuilder("sizePx=").append(w).append("x").append(h).append(" visiblePx=");
        builder.append(rw).append("x").append(rh).append(" visibleDp=");
        builder.append(density).append("x").append(height).append(" density=");
        // The density printed is the floored value, so a reported 0.1 may stand for a lower real
        // density.
        builder.append(f);
        builder.append(" shown=");
        builder.append(visible);
        builder.append(" window=");
        builder.append(wv);
        builder.append(" layoutPending=");
        builder.append(checkBox);
        return builder.toString();
    }
}
