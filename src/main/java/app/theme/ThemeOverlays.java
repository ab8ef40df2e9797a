/*
 * Wraps a view's context in a ContextThemeWrapper built from a style resource found through the
 * view attributes and defaults. It then layers a further style onto that wrapper's theme when the
 * attribute set names one.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import androidx.appcompat.view.ContextThemeWrapper;


public abstract class ThemeOverlays {
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969636};
    public static final int[] styleAttrs = {2130969307};

    /**
     * Returns the context unchanged when no style resource resolves, or when the context is
     * already a ContextThemeWrapper using that same resource, so the same wrapper is not stacked
     * twice. Each TypedArray is recycled right after its value is read.
     */
    public static Context getThemedContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int resourceId;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId2 = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        typedArrayObtainStyledAttributes.recycle();
        boolean alreadyWrapped = false;
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resourceId2) {
            alreadyWrapped = true;
        }
        if (resourceId2 == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper themeOverlayContext = new ContextThemeWrapper(context, resourceId2);
        TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId3 = typedArrayObtainStyledAttributes2.getResourceId(0, 0);
        resourceId = typedArrayObtainStyledAttributes2.getResourceId(1, 0);
        typedArrayObtainStyledAttributes2.recycle();
        // The first attribute wins; the second is only a fallback
        if (resourceId3 != 0) {
            resourceId = resourceId3;
        }
        // applyStyle with force set to true lets the overlay's values replace those already in the
        // wrapper's theme.
        if (resourceId != 0) {
            themeOverlayContext.getTheme().applyStyle(resourceId, true);
        }
        return themeOverlayContext;
    }
}
