/*
 * ScrollView whose children may draw above its top edge; once scrolled, that overflow is faded
 * out. Child and padding clipping are turned off, so dispatchDraw sets its own clip rectangle in
 * content coordinates. The clip extends upward by fadeHeight, with a gradient mask, when scrolled
 * in normal mode, and by edgeInset when not scrolled. It does not extend when scrolled in
 * lightweight mode.
 */
package net.cyvivan.sibaruga.pttapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ScrollView;

public final class VipOverflowScrollView extends ScrollView {
    public boolean lightweightMode;
    public final Paint fadePaint;
    public final float fadeHeight;
    public final float edgeInset;

    public VipOverflowScrollView(Context context, AttributeSet set) {
        super(context, set);

        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        float density = this.getResources().getDisplayMetrics().density;
        this.fadeHeight = 25.0F * density;
        this.edgeInset = 12.0F * density;
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The gradient runs from zero alpha at the top to full alpha at fadeHeight; DST_IN
        // multiplies what is already drawn by that alpha.
        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, this.fadeHeight, 0, -16777216, Shader.TileMode.CLAMP));
        this.fadePaint = paint;
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    public final void setLightweightMode(boolean enabled) {
        if (this.lightweightMode != enabled) {
            this.lightweightMode = enabled;
            invalidate();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children may overflow above the top edge; when scrolled, that strip is faded out with a DST_IN gradient.
        boolean topFading = this.getScrollY() > 0 && !this.lightweightMode;
        // Example at density 2 scrolled to 100: normal mode gives 100 - 50 = 50, lightweight mode
        // gives 100, and with no scroll the top is -24.
        float y = this.getScrollY() - (topFading ? this.fadeHeight : (this.getScrollY() > 0 && this.lightweightMode ? 0.0F : this.edgeInset));
        float x = this.getScrollX();
        float right = x + this.getWidth();
        float bottom = this.getScrollY() + this.getHeight();
        int saveCount = canvas.save();
        canvas.clipRect(x, y, right, bottom);
        if (topFading) {
            // Children go into an offscreen layer so the mask affects only them and not what the
            // parent drew beneath.
            int save = canvas.saveLayer(x, y, right, bottom, null);
            super.dispatchDraw(canvas);
            int translate = canvas.save();
            // Places the gradient at the clip top; only this strip is masked, and the rest of the
            // layer keeps full alpha.
            canvas.translate(x, y);
            float width = this.getWidth();
            Paint fadePaint = this.fadePaint;
            canvas.drawRect(0.0F, 0.0F, width, this.fadeHeight, fadePaint);
            canvas.restoreToCount(translate);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }

        canvas.restoreToCount(saveCount);
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }
}
