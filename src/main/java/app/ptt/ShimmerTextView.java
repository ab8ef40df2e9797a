/*
 * Text view that can animate its text with one of five effects, redrawn at about 30 frames per
 * second while visible. Each onDraw either draws plainly or applies the current effect to the
 * canvas or paint before the normal text draw, then hands the view to FrameScheduler for the next
 * frame. The setters clamp or compare values and invalidate only on real changes. The gradient
 * used by the two shimmer effects is cached until the width, text color or effect changes.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.SystemClock;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ShimmerTextView extends AppCompatTextView {
    public boolean animationPaused;
    public int cachedTextColor;
    public int cachedWidth;
    public LinearGradient gradient;
    public final Matrix gradientMatrix;
    public boolean lightweightMode;
    public int nameEffect;

    public ShimmerTextView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        this.gradientMatrix = new Matrix();
        // The lightweight flag is read once from the "platform" preferences at construction. Later
        // changes arrive only through setLightweightMode.
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
    }

    public final boolean getAnimationPaused() {
        return this.animationPaused;
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    public final int getNameEffect() {
        return this.nameEffect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // On this path, the shader is cleared and no next frame is scheduled, so the animation
        // stays stopped until something invalidates the view again.
        if (this.nameEffect == 0 || this.lightweightMode || this.animationPaused || !isShown() || !ChatHelpersKt.isViewActive(this)) {
            getPaint().setShader(null);
            super.onDraw(canvas);
            return;
        }
        // Oscillates between -1 and 1 with a period of 2π × 520 ms, about 3.27 s. It drives the
        // sway, breathe and tilt effects.
        float phase = (float) Math.sin(((double) SystemClock.uptimeMillis()) / 520.0d);
        // Ramps from 0 to 1 every 1800 ms. For example, an uptime of 4500 ms gives 900 / 1800 =
        // 0.5.
        float gradientShift = ((float) (SystemClock.uptimeMillis() % 1800)) / 1800.0f;
        // Saving here and restoring to this count at the end keeps the clip, scale and rotation
        // from leaking into whatever the canvas draws next.
        int sc = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        int i3 = this.nameEffect;
        // 1 and 5 shimmer with a moving gradient, 2 sways, 3 breathes, 4 tilts
        if (i3 == 1 || i3 == 5) {
            // The cache key is width and text color only, so setNameEffect must clear the gradient
            // when the effect changes.
            if (this.gradient == null || this.cachedWidth != getWidth() || this.cachedTextColor != getCurrentTextColor()) {
                this.cachedWidth = getWidth();
                this.cachedTextColor = getCurrentTextColor();
                // The end x is at least 1, so the gradient never has zero length on an unmeasured
                // view. REPEAT tiling makes the translated pattern wrap instead of running out.
                this.gradient = new LinearGradient(0.0f, 0.0f, (float) (getWidth() >= 1 ? getWidth() : 1), 0.0f, this.nameEffect == 1 ? new int[]{getCurrentTextColor(), -1, getCurrentTextColor()} : new int[]{-8849665, -7536794, -14249, -39207, -5146113, -8849665}, null, Shader.TileMode.REPEAT);
            }
            Matrix matrix = this.gradientMatrix;
            // With a width of 300 and a shift of 0.5, the gradient moves 150 px. Over one 1800 ms
            // cycle it moves one full width.
            matrix.setTranslate(((float) getWidth()) * gradientShift, 0.0f);
            LinearGradient linearGradient = this.gradient;
            Intrinsics.checkNotNull(linearGradient);
            linearGradient.setLocalMatrix(matrix);
            getPaint().setShader(this.gradient);
        } else if (i3 == 2) {
            canvas.scale(0.94f, 1.0f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
            // The sway amplitude is the smaller of 3 dp and 2.5% of the width. For example,
            // density 2 and width 200 give min(6, 5) = 5 px, scaled by phase.
            canvas.translate(Math.min(getResources().getDisplayMetrics().density * 3.0f, ((float) getWidth()) * 0.025f) * phase, 0.0f);
        } else if (i3 == 3) {
            // Scale runs from 0.94 at phase -1 up to 1.0 at phase 1.
            float breathe = 0.94f + (0.06f * ((phase + 1.0f) / 2.0f));
            canvas.scale(breathe, breathe, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        } else if (i3 == 4) {
            canvas.scale(0.94f, 0.94f, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
            // Rotates between -2 and +2 degrees about the center, after the same 94% shrink used
            // to make room.
            canvas.rotate(2.0f * phase, ((float) getWidth()) / 2.0f, ((float) getHeight()) / 2.0f);
        }
        super.onDraw(canvas);
        // The shader is cleared after drawing so a shimmer does not persist on the shared paint
        // when the effect changes.
        getPaint().setShader(null);
        canvas.restoreToCount(sc);
        // The next frame is requested only while attached and while the window visibility is
        // View.VISIBLE (0). Otherwise the animation stops until the view is invalidated again.
        if (isAttachedToWindow() && getWindowVisibility() == 0) {
            FrameScheduler.trackView(this, 33L);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Invalidating on focus change restarts the frame cycle, which may have stopped while the
        // window was hidden.
        invalidate();
    }

    public final void setAnimationPaused(boolean z) {
        if (this.animationPaused != z) {
            this.animationPaused = z;
            invalidate();
        }
    }

    public final void setLightweightMode(boolean z) {
        if (this.lightweightMode != z) {
            this.lightweightMode = z;
            invalidate();
        }
    }

    public final void setNameEffect(int i) {
        // Out-of-range values are clamped. For example, 9 becomes 5 and -1 becomes 0.
        int effect = RangesKt.coerceIn(i, 0, 5);
        if (this.nameEffect != effect) {
            this.nameEffect = effect;
            // The gradient is dropped so switching between effects 1 and 5 rebuilds it with the
            // right palette; the cache check would not notice the change.
            this.gradient = null;
            invalidate();
        }
    }
}
