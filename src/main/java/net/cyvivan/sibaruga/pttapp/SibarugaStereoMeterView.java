/*
 * Two-channel level meter with labels L and R. setLevels stores targets clamped to 0..1 and
 * requests frames; onDraw eases the drawn bars toward those targets, keeps a held peak for each
 * channel and lights the red top segments as a clip marker after a near-full level. Each channel
 * is a stack of 22 segments colored green, yellow and red from bottom to top. Frames come from
 * FrameScheduler.trackView at 33 ms. onDraw asks for another only while a bar, target, peak or
 * clip marker is still visible and the view is active.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.ChatHelpersKt;
import app.ptt.FrameScheduler;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import kotlin.ranges.RangesKt;

public final class SibarugaStereoMeterView extends View {
    /**
     * Latest clamped input, index 0 left and 1 right, as in every array here.
     */
    public final float[] targetLevels;
    /**
     * Smoothed level that is actually drawn.
     */
    public final float[] displayLevels;
    public final float[] peakLevels;
    /**
     * Uptime until which each peak marker stays where it is.
     */
    public final long[] peakHoldTimes;
    /**
     * Uptime until which the red segments stay lit after a clip.
     */
    public final long[] clipUntilTimes;
    public final Paint paint;
    /**
     * Top of the label text bounds at 7 dp, negative because it lies above the baseline; only
     * hasOverlappingRendering reads it.
     */
    public final int textTop;
    public SibarugaStereoMeterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(1);
        final Rect bounds = new Rect();
        // A copy is measured so the shared paint's text size is left unchanged.
        final Paint paint = new Paint(this.paint);
        paint.setTextSize(this.getResources().getDisplayMetrics().density * 7.0f);
        paint.getTextBounds("LR", 0, 2, bounds);
        this.textTop = bounds.top;
        this.displayLevels = new float[2];
        this.targetLevels = new float[2];
        this.peakLevels = new float[2];
        this.peakHoldTimes = new long[2];
        this.clipUntilTimes = new long[2];
    }

    public final void setLevels(final float left, final float right) {
        // Clamping maps 1.3 to 1 and -0.2 to 0.
        final float clampedLeft = RangesKt.coerceIn(left, 0.0f, 1.0f);
        final float clampedRight = RangesKt.coerceIn(right, 0.0f, 1.0f);
        // Repeated silence only schedules a frame while bars, peaks or clip markers are still decaying.
        if (this.targetLevels[0] == clampedLeft && this.targetLevels[1] == clampedRight && clampedLeft == 0.0f && clampedRight == 0.0f) {
            for (final float level : this.displayLevels) {
                if (!(level <= 0.005f)) {
                    this.targetLevels[0] = clampedLeft;
                    this.targetLevels[1] = clampedRight;
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
            for (final float peak : this.peakLevels) {
                if (!(peak <= 0.005f)) {
                    this.targetLevels[0] = clampedLeft;
                    this.targetLevels[1] = clampedRight;
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
            // When none of these loops finds anything still decaying, the call returns without
            // storing or scheduling, since the targets are already zero.
            for (final long until : this.clipUntilTimes) {
                if (!(until <= SystemClock.uptimeMillis())) {
                    this.targetLevels[0] = clampedLeft;
                    this.targetLevels[1] = clampedRight;
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
        }
        else {
            // Any change or any nonzero level stores the targets and asks for a frame in 33 ms.
            this.targetLevels[0] = clampedLeft;
            this.targetLevels[1] = clampedRight;
            FrameScheduler.trackView(this, 33L);
        }
    }

    @Override
    public final boolean hasOverlappingRendering() {
        // Overlap is reported when there is a background, or a foreground on API 23 and later.
        // Otherwise no overlap is reported only if the width holds both bars and margins plus 2 px
        // and the label top clears the threshold. At density 2 the bars are 25 px wide, so the
        // width must reach 2*(25+16)+2 = 84.
        if (this.getBackground() == null && (Build.VERSION.SDK_INT < 23 || this.getForeground() == null)) {
            final int width = this.getWidth();
            final float density = this.getResources().getDisplayMetrics().density;
            final float barWidth = Math.max(7.5f, 12.5f * density);
            return !(width >= (barWidth + 8.0f * density) * 2.0f + 2.0f && this.textTop - density >= -6.0f * density - 0.65f * density + 1.0f);
        }
        return true;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final float density = this.getResources().getDisplayMetrics().density;
        final float barWidth = Math.max(7.5f, 12.5f * density);
        final float sideMargin = 8.0f * density;
        // Bars grow up from baseY, leaving 6 dp at the bottom for the labels.
        final float baseY = this.getHeight() - 6.0f * density;
        final float gap = 0.65f * density;
        // Splits the height above baseY into 22 segments and 21 gaps, each segment at least 0.75
        // dp. At density 2 and height 200: baseY 188, gap 1.3, segment (188-27.3)/22 ≈ 7.3 px.
        final float segmentHeight = Math.max(0.75f * density, (baseY - 21.0f * gap) / 22.0f);
        final long uptimeMillis = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; ++i) {
            final float target = this.targetLevels[i];
            final float display = this.displayLevels[i];
            final float peak = this.peakLevels[i];
            float level;
            // Targets under 0.01 snap to zero so the bar drops fully. On a fall, each frame covers
            // 78% of the remaining distance: from 0.5 toward 0, the next value is 0.5 - 0.39 =
            // 0.11.
            if (target < 0.01f) {
                level = 0.0f;
            }
            else {
                level = target;
            }
            // Rises immediately, falls back gradually.
            this.displayLevels[i] = display + (level - display) * ((level > display) ? 1.0f : 0.78f);
            // A level at or above the peak becomes the new peak and is held for 180 ms. After that
            // the peak falls 0.1 per frame but never below the drawn bar.
            if (level >= peak) {
                this.peakLevels[i] = level;
                this.peakHoldTimes[i] = uptimeMillis + 180L;
            }
            else if (uptimeMillis > this.peakHoldTimes[i]) {
                this.peakLevels[i] = Math.max(this.displayLevels[i], peak - 0.1f);
            }
            // A target of 0.985 or more keeps the red segments lit for 900 ms.
            if (target >= 0.985f) {
                this.clipUntilTimes[i] = uptimeMillis + 900L;
            }
            // ceil lights a segment as soon as the level enters it: 0.5 gives 11 segments, and
            // 0.51 gives ceil(11.22) = 12.
            final int litSegments = Math.min(22, (int) (float) Math.ceil(this.displayLevels[i] * 22.0f));
            // Capped at 21, so a full peak marks the top segment instead of going past it.
            final int peakSegment = Math.min(21, Math.max(0, (int) (float) Math.floor(this.peakLevels[i] * 22.0f)));
            float left;
            if (i == 0) {
                left = sideMargin;
            }
            else {
                // The right bar mirrors the left one against the right edge.
                left = this.getWidth() - sideMargin - barWidth;
            }
            final Paint paint = this.paint;
            for (int j = 0; j < 22; ++j) {
                // Segment 0 is the lowest; each next one sits a segment plus a gap higher.
                final float top = baseY - (segmentHeight + gap) * (j + 1);
                int color;
                // Segments 19 to 21 are red, 15 to 18 yellow and 0 to 14 green.
                if (j >= 19) {
                    color = Color.rgb(255, 48, 48);
                }
                else if (j >= 15) {
                    color = Color.rgb(255, 220, 32);
                }
                else {
                    color = Color.rgb(22, 255, 54);
                }
                // A segment is dimmed unless the bar lights it, it is the peak segment with a peak
                // above 0.04, or it is a red segment during the clip hold.
                if (j >= litSegments && (j != peakSegment || !(this.peakLevels[i] > 0.04f)) && (uptimeMillis >= this.clipUntilTimes[i] || j < 19)) {
                    color = 1430610801;
                }
                paint.setColor(color);
                canvas.drawRect(left, top, left + barWidth, top + segmentHeight, paint);
            }
            paint.setColor(-16711681);
            paint.setTextSize(7.0f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            final float halfWidth = barWidth * 0.5f;
            String label;
            if (i == 0) {
                label = "L";
            }
            else {
                label = "R";
            }
            // The label is centered under its bar, with its baseline one dp above the bottom edge.
            canvas.drawText(label, left + halfWidth, this.getHeight() - density, paint);
        }
        // Keeps animating while anything is still visible on the meter.
        if (this.isShown() && ChatHelpersKt.isViewActive(this) && this.getWindowVisibility() == 0) {
            for (final float value : this.displayLevels) {
                if (value > 0.005f) {
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
            for (final float value : this.targetLevels) {
                if (value > 0.005f) {
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
            for (final float value : this.peakLevels) {
                if (value > 0.005f) {
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
            for (final long until : this.clipUntilTimes) {
                if (until > uptimeMillis) {
                    FrameScheduler.trackView(this, 33L);
                    return;
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Regaining focus redraws, which restarts the frame loop after it stopped while the
            // window was hidden.
            this.invalidate();
        }
    }
}
