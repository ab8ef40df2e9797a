package app.ptt;

import android.graphics.Rect;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class EventLogger {
    public static final AtomicInteger eventCounter = new AtomicInteger();

    /**
     * Logs "event=<name> <details>" at info level under a fixed tag.
     */
    public static void logEvent(String name, String details) {
        b5.i_2.e(name, "name");
        b5.i_2.e(details, "details");
        String line = "event=" + name + " " + details;
        b5.i_2.e(line, "<this>");
        // Strip trailing whitespace before logging.
        int last = line.length() - 1;
        String result = "";
        // If the backward scan reaches index 0 without keeping a character, result stays empty and
        // an empty line is logged.
        if (last >= 0) {
            while (true) {
                int i0 = last - 1;
                if (!a.a_2.y(line.charAt(last))) {
                    result = line.subSequence(0, last + 1).toString();
                    break;
                }
                if (i0 < 0) break;
                last = i0;
            }
        }
        Log.i("SibarugaPlayer", result);
    }

    /**
     * Returns a one-line diagnostic with size in px, visible size in px and dp, density,
     * visibility result, window visibility and pending layout.
     */
    public static String describeView(EventWebView view) {
        boolean visible;
        int height;
        b5.i_2.e(view, "view");
        Rect rect = new Rect();
        visible = view.getGlobalVisibleRect(rect);
        float f = view.getResources().getDisplayMetrics().density;
        // Density is floored at 0.1 so the px-to-dp division never divides by zero. For example, a
        // 300px-wide visible rect at density 2.0 gives 150.0 before w3.b_2.Q is applied.
        if (f < 0.1f) {
            f = 0.1f;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        int rw = rect.width();
        int rh = rect.height();
        int density = w3.b_2.Q(((float) rect.width()) / f);
        float fDensity = ((float) rect.height()) / f;
        height = w3.b_2.Q(fDensity);
        int wv = view.getWindowVisibility();
        boolean checkBox = view.isLayoutRequested();
        StringBuilder builder = A.g_2.l("sizePx=", w, "x", h, " visiblePx=");
        A.g_2.t(builder, rw, "x", rh, " visibleDp=");
        A.g_2.t(builder, density, "x", height, " density=");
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
