/*
 * Text view that paints its text with a horizontally scrolling gradient unless a fixed VIP color
 * is set. onSizeChanged builds the gradient and onDraw shifts it by elapsed time. A redraw is
 * requested only while the view is visibly active, not in lightweight mode, not paused, and has
 * text. A non-null vipNameColor replaces the shader with a solid text color.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.ChatHelpersKt;
import app.ptt.FrameScheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.Objects;

import androidx.appcompat.widget.AppCompatTextView;

public final class SibarugaAnimatedGradientTextView extends AppCompatTextView {
    public LinearGradient gradient;
    public final Matrix shaderMatrix;
    public float shaderWidth;
    public boolean lightweightMode;
    public boolean animationPaused;
    public Integer vipNameColor;

    public SibarugaAnimatedGradientTextView(Context context, AttributeSet attributeSet) {
        // Flag 4 leaves bit 2 clear (4 & 2 == 0), so the attribute set is passed through.
        this(context, attributeSet, 4);
    }

    public SibarugaAnimatedGradientTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, android.R.attr.textViewStyle);
        // Lightweight mode is read once from preferences here; afterwards only the setter changes
        // it.
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        this.shaderMatrix = new Matrix();
        setShadowLayer(1.6f * getResources().getDisplayMetrics().density, 0.0f, 0.7f * getResources().getDisplayMetrics().density, -654311424);
        // Layer type 1 is software rendering, used below API 28; 0 leaves the default.
        setLayerType(Build.VERSION.SDK_INT < 28 ? 1 : 0, null);
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    public final void setLightweightMode(boolean z) {
        if (this.lightweightMode != z) {
            this.lightweightMode = z;
            invalidate();
        }
    }

    public final boolean getAnimationPaused() {
        return this.animationPaused;
    }

    public final void setAnimationPaused(boolean z) {
        if (this.animationPaused != z) {
            this.animationPaused = z;
            invalidate();
        }
    }

    public final void setVipNameColor(Integer num) {
        // Equal values, including null to null, do nothing.
        if (Objects.equals(this.vipNameColor, num)) {
            return;
        }
        this.vipNameColor = num;
        getPaint().setShader(num == null ? this.gradient : null);
        if (num != null) {
            setTextColor(num.intValue());
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Gradient span is the larger of 90 dp and 72% of the width. At width 400 px and density
        // 2, that is max(180, 288) = 288.
        this.shaderWidth = Math.max(90.0f * getResources().getDisplayMetrics().density, 0.72f * i);
        this.gradient = new LinearGradient(0.0f, 0.0f, this.shaderWidth, 0.0f, new int[]{-11141135, -10166, -11731086, -11141135}, new float[]{0.0f, 0.34f, 0.68f, 1.0f}, Shader.TileMode.MIRROR);
        // Before the first size change the gradient is null, so the text draws with no shader.
        getPaint().setShader(this.vipNameColor == null ? this.gradient : null);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float f;
        // Animation runs only when no setting disables it and the view is attached, its window is
        // visible, isViewActive agrees and the view is shown.
        boolean z = (this.lightweightMode || this.animationPaused || !isAttachedToWindow() || getWindowVisibility() != 0 || !ChatHelpersKt.isViewActive(this) || !isShown()) ? false : true;
        Paint paint = getPaint();
        int i = 0;
        LinearGradient linearGradient = this.vipNameColor == null ? this.gradient : null;
        paint.setShader(linearGradient);
        LinearGradient linearGradient2 = this.gradient;
        if (linearGradient2 != null) {
            Object obj = this.vipNameColor == null ? linearGradient2 : null;
            if (obj != null) {
                // The gradient shifts through one cycle every 3.2 s.
                if (z) {
                    f = (SystemClock.uptimeMillis() % 3200) / 3200.0f;
                } else {
                    f = 0.0f;
                }
                this.shaderMatrix.reset();
                // MIRROR tiling repeats every 2 × shaderWidth, so a shift from 0 up to 2 ×
                // shaderWidth wraps without a jump. At uptime 4800, the phase is 1600 / 3200 =
                // 0.5, a shift of one shaderWidth; when not animating, the phase stays at 0.
                this.shaderMatrix.setTranslate(f * this.shaderWidth * 2.0f, 0.0f);
                ((LinearGradient) obj).setLocalMatrix(this.shaderMatrix);
            }
        }
        super.onDraw(canvas);
        // Static or VIP-colored text schedules nothing further.
        if (!z || this.vipNameColor != null) {
            return;
        }
        CharSequence text = getText();
        if (text != null && text.length() > 0) {
            i = 1;
        }
        if (i != 0) {
            // Only non-empty text keeps frames coming, with a 33 ms argument.
            FrameScheduler.trackView(this, 33L);
        }
    }
}
