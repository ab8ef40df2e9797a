/*
 * Static facade that forwards view-geometry and transition-alpha calls to one ViewUtilsBase picked
 * once by SDK level.
 */
package app.ui.compat;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import app.viewcompat.ViewUtilsBase;

public abstract class ViewUtils {
    public static ViewUtilsBase impl;
    public static final ViewProperty translationAlphaProperty;

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View view, int alpha) {
        impl.setTransitionAlpha(view, alpha);
    }

    static {
        ViewUtilsBase base;
        // Checks run from highest to lowest, so SDK 26 fails the 29 test and gets ViewUtilsApi23,
        // and SDK 21 falls through to ViewUtilsBase.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            base = new ViewUtilsApi29(17);
        } else if (sdk >= 23) {
            base = new ViewUtilsApi23(17);
        } else if (sdk >= 22) {
            base = new ViewUtilsApi22(17);
        } else {
            base = new ViewUtilsBase(17);
        }
        impl = base;
        // The shared translationAlpha property is created once here, after impl is set.
        translationAlphaProperty = new ViewProperty(Float.class, "translationAlpha", 5);
        new ViewProperty(Rect.class, "clipBounds", 6);
    }
}
