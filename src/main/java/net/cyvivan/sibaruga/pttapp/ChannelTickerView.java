/*
 * Shows a one-line message that scrolls left in a continuous loop, or in lightweight mode is drawn
 * once and ellipsized at the end. Each onDraw advances scrollOffset by the time since
 * lastFrameTime and asks FrameScheduler for the next frame while the view is active. A
 * lastFrameTime of 0 means there is no previous frame. Every visibility, focus, detach or mode
 * change resets it, so the first frame after a pause does not jump. setMessage normalises the text
 * and hides the view when it is empty.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.ChatHelpersKt;
import app.ptt.FrameScheduler;


import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;



import java.util.regex.Pattern;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ChannelTickerView extends View {
    public final TextPaint textPaint;
    public String message;
    public float textWidth;
    /**
     * Pixels scrolled within one repeat period; the modulo in onDraw keeps it in [0, period).
     */
    public float scrollOffset;
    public long lastFrameTime;
    public boolean lightweightMode;

    public ChannelTickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.message = "";
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
        TextPaint textPaint = new TextPaint(1);
        textPaint.setColor(-15282);
        // Ten scaled pixels, so the size follows the user's font scale.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10.0f);
        textPaint.setTypeface(ResourcesCompat.getFont(context, 2131296259));
        this.textPaint = textPaint;
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    @Override
    public final void onDetachedFromWindow() {
        this.lastFrameTime = 0L;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Empty or hidden: draw nothing and reset the frame clock.
        if (this.message.length() == 0 || !isShown() || getWindowVisibility() != 0) {
            this.lastFrameTime = 0L;
            return;
        }
        if (this.lightweightMode) {
            // Centres the baseline vertically; ascent is negative, so height 20, ascent -8 and
            // descent 2 give 10 - (-6)/2 = 13.
            canvas.drawText(TextUtils.ellipsize(this.message, this.textPaint, getWidth(), TextUtils.TruncateAt.END).toString(), 0.0f, (getHeight() / 2.0f) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f), this.textPaint);
            this.lastFrameTime = 0L;
            return;
        }
        long jUptimeMillis = SystemClock.uptimeMillis();
        float density = getResources().getDisplayMetrics().density;
        // Distance between repeated copies of the message.
        float fMax = this.textWidth + Math.max(160.0f * density, getWidth() * 0.5f);
        long previousFrameTime = this.lastFrameTime;
        if (previousFrameTime != 0) {
            // Elapsed time is capped at 64 ms, so a stalled frame moves only one capped step.
            // Speed is 0.032 px per ms per density unit: 16 ms at density 2 moves 1.024 px.
            this.scrollOffset = (Math.min(jUptimeMillis - previousFrameTime, 64L) * 0.032f * density + this.scrollOffset) % fMax;
        }
        this.lastFrameTime = jUptimeMillis;
        float height = (getHeight() / 2.0f) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f);
        // Copies are drawn from -scrollOffset until past the right edge, so the loop wraps without
        // a visible seam.
        for (float x = -this.scrollOffset; x < getWidth(); x += fMax) {
            canvas.drawText(this.message, x, height, this.textPaint);
        }
        // Frames keep coming only while the view is active; otherwise scrolling waits for the next
        // invalidate.
        if (ChatHelpersKt.isViewActive(this)) {
            FrameScheduler.trackView(this, 33L);
        }
    }

    @Override
    public final void onVisibilityChanged(View view, int visibility) {
        Intrinsics.checkNotNullParameter(view, "changedView");
        super.onVisibilityChanged(view, visibility);
        this.lastFrameTime = 0L;
        if (visibility == 0) {
            invalidate();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.lastFrameTime = 0L;
        if (hasWindowFocus) {
            invalidate();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.lastFrameTime = 0L;
        if (visibility == 0) {
            invalidate();
        }
    }

    public final void setLightweightMode(boolean lightweightMode) {
        if (this.lightweightMode != lightweightMode) {
            this.lightweightMode = lightweightMode;
            this.lastFrameTime = 0L;
            invalidate();
        }
    }

    public final void setMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        // Any run of whitespace, newlines included, becomes one space, then the ends are trimmed:
        // " a\n\tb " becomes "a b".
        Pattern patternCompile = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        String collapsed = patternCompile.matcher(str).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(collapsed, "replaceAll(...)");
        String string = StringsKt.trim(collapsed).toString();
        // Text that normalises to the current message changes nothing, so the scroll position
        // survives repeated updates.
        if (Intrinsics.areEqual(string, this.message)) {
            return;
        }
        this.message = string;
        this.textWidth = this.textPaint.measureText(string);
        setContentDescription(string);
        this.scrollOffset = 0.0f;
        this.lastFrameTime = 0L;
        // Empty text sets GONE (8), anything else VISIBLE (0).
        setVisibility(string.length() != 0 ? 0 : 8);
        invalidate();
    }
}
