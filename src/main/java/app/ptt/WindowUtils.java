/*
 * Static wrappers over Android APIs: one setter for each display cutout mode on a window's layout
 * params, a way to derive a weight-800 typeface from a base, and helpers around PrecomputedText
 * parameter builders.
 */
package app.ptt;

import android.graphics.Typeface;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class WindowUtils {

    public static void setCutoutModeAlways(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static void setCutoutModeShortEdges(WindowManager.LayoutParams params) {
        // Short-edges mode lets content extend into a cutout only along the short edges of the
        // screen, while ALWAYS above allows every edge.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    // Weight 800, not italic.
    public static Typeface boldTypeface(Typeface base) {
        return Typeface.create(base, 800, false);
    }

    public static PrecomputedText.Params.Builder createPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildPrecomputedParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
