/*
 * A ScrollView whose measured height is capped by heightLimit, which starts at Integer.MAX_VALUE
 * and so adds no cap until it is set.
 */
package app.ptt;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import kotlin.jvm.internal.Intrinsics;


public final class HeightLimitScrollView extends ScrollView {
    public int heightLimit;

    public HeightLimitScrollView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.heightLimit = Integer.MAX_VALUE;
    }

    public final int getHeightLimit() {
        return this.heightLimit;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize;
        // Mode 0 is UNSPECIFIED, which carries no usable size, so it is treated as unbounded.
        if (mode == 0) {
            heightSize = Integer.MAX_VALUE;
        } else {
            heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        }
        int min = Math.min(heightSize, this.heightLimit);
        // Measures with AT_MOST (Integer.MIN_VALUE) of the smaller of the parent size and the
        // limit, floored at 1. For example, an exact 1200 px parent with limit 800 gives AT_MOST
        // 800, and a limit of 0 gives AT_MOST 1.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(min < 1 ? 1 : min, Integer.MIN_VALUE));
    }

    public final void setHeightLimit(int limit) {
        // Layout is requested only when the limit actually changes.
        if (this.heightLimit != limit) {
            this.heightLimit = limit;
            requestLayout();
        }
    }
}
