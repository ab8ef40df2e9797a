/*
 * Round avatar image that can draw a VIP double ring and an animated voice ring of pulsing arcs on
 * top. The image is clipped to a circle rebuilt in onSizeChanged; the rings are then stroked with
 * one shared paint. setVoiceRingActive restarts the wave's clock, and onDraw keeps asking for
 * frames every 33 ms while the ring is on, the view is visible and lightweight mode is off. In
 * lightweight mode the ring is drawn frozen at phase zero.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.ChatHelpersKt;
import app.ptt.FrameScheduler;
import app.ptt.RoundOutlineProvider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;


public final class SibarugaVoiceAvatarView extends AppCompatImageView {
    /**
     * A circle matching the view's size, rebuilt on every size change.
     */
    public final Path clipPath;
    public final Paint paint;
    /**
     * Reused for every arc, so drawing allocates nothing per frame.
     */
    public final RectF ringBounds;
    public boolean vipBorder;
    public boolean voiceRingActive;
    /**
     * Uptime at which the ring last turned on; the wave's phase starts from it.
     */
    public long ringStartMillis;
    public boolean lightweightMode;
    public SibarugaVoiceAvatarView(Context context, AttributeSet set) {
        super(context, set, 0);
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        this.clipPath = new Path();
        this.ringBounds = new RectF();
        setBackground(null);
        setScaleType(ScaleType.CENTER_CROP);
        // With clipToOutline set, the outline also bounds the rings drawn in onDraw.
        setOutlineProvider(new RoundOutlineProvider(2));
        setClipToOutline(true);
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    public final boolean getVipBorder() {
        return this.vipBorder;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean hasSize = false;
        int saveCount = canvas.save();
        // The circular clip wraps only the image; the rings are drawn after the restore and are
        // not limited by this path.
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        if (getWidth() > 0 && getHeight() > 0) {
            hasSize = true;
        }
        if (hasSize) {
            if (this.vipBorder) {
                // The radius sits 1.5 dp inside the edge: 100 px at density 2 gives 50 - 3 = 47.
                float radius = Math.min(getWidth(), getHeight()) * 0.5f - 1.5f * getResources().getDisplayMetrics().density;
                // Wide translucent halo first, then a thin solid ring on top.
                this.paint.setColor(1442829647);
                this.paint.setStrokeWidth(5.0f * getResources().getDisplayMetrics().density);
                canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, radius, this.paint);
                this.paint.setColor(-10929);
                this.paint.setStrokeWidth(1.4f * getResources().getDisplayMetrics().density);
                canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, radius, this.paint);
            }
            if (this.voiceRingActive) {
                // The base thickness is 5.5% of the smaller side, at least 1.6 dp: 100 px at
                // density 2 gives max(3.2, 5.5) = 5.5.
                float max = Math.max(1.6f * getResources().getDisplayMetrics().density, ((float) Math.min(getWidth(), getHeight())) * 0.055f);
                // Pulled in by 0.8 of that thickness so the widest stroke stays near the edge: 50
                // - 4.4 = 45.6.
                float radius = Math.min(getWidth(), getHeight()) * 0.5f - 0.8f * max;
                this.ringBounds.set(getWidth() * 0.5f - radius, getHeight() * 0.5f - radius, getWidth() * 0.5f + radius, getHeight() * 0.5f + radius);
                // The phase advances one radian every 115 ms.
                float uptimeMillis = this.lightweightMode ? 0.0f : ((float) (SystemClock.uptimeMillis() - this.ringStartMillis)) / 115.0f;
                // 18 arc segments whose width and color pulse along a travelling sine wave.
                for (int i = 0; i < 18; i++) {
                    // Each segment lies 0.83 rad further along the wave, with the sine mapped to
                    // 0..1.
                    float sin = (((float) Math.sin(uptimeMillis + (((float) i) * 0.83f))) * 0.5f) + 0.5f;
                    // The stroke ranges from 0.78 to 1.26 times the base thickness.
                    float strokeWidth = max * (0.78f + (sin * 0.48f));
                    this.paint.setStrokeWidth(strokeWidth);
                    this.paint.setColor(sin > 0.62f ? -10166 : -11141135);
                    // Segments start at the top (-90°) and repeat every 20°, each 11.5° long with
                    // 8.5° gaps, so 18 of them go round the whole circle.
                    canvas.drawArc(this.ringBounds, -90.0f + (((float) i) * 20.0f), 11.5f, false, this.paint);
                }
                if (!this.lightweightMode && isShown() && ChatHelpersKt.isViewActive(this) && getWindowVisibility() == 0) {
                    FrameScheduler.trackView(this, 33L);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Reset first, or the new circle would be added to the old one.
        this.clipPath.reset();
        this.clipPath.addCircle(((float) width) * 0.5f, ((float) height) * 0.5f, ((float) Math.min(width, height)) * 0.5f, Path.Direction.CW);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    public final void setLightweightMode(boolean enabled) {
        if (this.lightweightMode != enabled) {
            this.lightweightMode = enabled;
            invalidate();
        }
    }

    /**
     * Unlike the other setters, this one invalidates even when the value is unchanged.
     */
    public final void setVipBorder(boolean enabled) {
        this.vipBorder = enabled;
        invalidate();
    }
    /**
     * Turning the ring on restarts the wave at phase zero. Turning it off redraws without the
     * ring, and the frame loop ends because onDraw schedules frames only while the ring is active.
     */
    public final void setVoiceRingActive(boolean active) {
        if (this.voiceRingActive == active) {
            return;
        }
        this.voiceRingActive = active;
        if (this.voiceRingActive) {
            this.ringStartMillis = SystemClock.uptimeMillis();
        }
        invalidate();
    }
}
