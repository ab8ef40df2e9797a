/*
 * Draws an X in a fixed color, with a stroke width and intrinsic size that both scale with one
 * inset value. Alpha and color filter changes go to the paint and trigger a redraw.
 */
package app.ptt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;

public final class CrossDrawable extends Drawable {
    public final float inset;
    public final Paint paint;

    public CrossDrawable(float inset) {
        this.inset = inset;
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(120, 246, 255));
        // Round caps extend each line end by half the stroke width, which equals inset, so the
        // caps just reach the edges of the bounds.
        paint.setStrokeWidth(2 * inset);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Lines run corner to corner inside the bounds shrunk by inset. With inset 2 the intrinsic
        // size is 36, and with bounds 0..36 the strokes go from (2,2) to (34,34) and from (2,34)
        // to (34,2).
        float f = getBounds().left;
        float f2 = this.inset;
        float f3 = f + f2;
        float f4 = getBounds().top + f2;
        float f5 = getBounds().right - f2;
        float f6 = getBounds().bottom - f2;
        canvas.drawLine(f3, f4, f5, f6, this.paint);
        canvas.drawLine(f3, f6, f5, f4, this.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicHeight() {
        return (int) (18 * this.inset);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getIntrinsicWidth() {
        return (int) (18 * this.inset);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
        this.paint.setAlpha(i);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
