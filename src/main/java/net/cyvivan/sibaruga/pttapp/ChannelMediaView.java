/*
 * Draws a still bitmap or an animated Movie inside the rectangle that ChannelUtils.computeFitRect
 * derives from ChannelMediaSettings, with opacity and dim applied through one shared Paint. Media
 * comes in through setMedia or setDecodedMedia, which recycle the previous bitmap and restart the
 * animation clock. onDraw then renders a frame, fires onFirstFrameRendered once per load and asks
 * FrameScheduler for more frames while an animated Movie should keep playing. In editable mode,
 * dragging rewrites the settings' x and y offsets and reports them through onPosition. Lightweight
 * mode drops media and skips drawing unless the view is editable.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.Bounds;
import app.ptt.ChannelMediaSettings;
import app.ptt.ChannelUtils;
import app.ptt.ChatHelpersKt;
import app.ptt.DecodedPresentationMedia;
import app.ptt.FrameScheduler;
import app.ptt.MicAgcManager;



import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;


public final class ChannelMediaView extends View {
    public ChannelMediaSettings settings;
    public boolean editable;
    public boolean lightweightMode;
    public Bitmap bitmap;
    public Movie movie;
    /**
     * Makes onFirstFrameRendered run once per media load; setDecodedMedia clears it.
     */
    public boolean firstFrameNotified;
    public Function0 onFirstFrameRendered;
    public long startTime;
    public boolean animationPaused;
    public boolean persistentBackground;
    /**
     * Width and height of the last fitted rectangle in view pixels, not ratios; onTouchEvent uses
     * them to size the drag range. Both stay 1 until the first draw.
     */
    public float contentScaleX;
    public float contentScaleY;
    /**
     * Movie time in ms where playback starts; in lightweight mode it is the only frame shown.
     */
    public int frameOffset;
    public Function2 onPosition;
    public final Paint paint;
    public float lastTouchX;
    public float lastTouchY;

    public ChannelMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.settings = new ChannelMediaSettings(511, false);
        // Flags 3 combine anti-aliasing and bitmap filtering, so scaled media is smoothed.
        this.paint = new Paint(3);
        this.contentScaleX = 1.0f;
        this.contentScaleY = 1.0f;
        // Read once here; later changes arrive only through setLightweightMode.
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
    }

    public final void updatePaint() {
        Paint paint = this.paint;
        // Opacity percent is clamped to 0..100 and mapped to 0..255 with integer division, e.g. 50
        // gives 50*255/100 = 127.
        paint.setAlpha(RangesKt.coerceIn(this.settings.opacity, 0, 100) * 255 / 100);
        // Dimming scales the RGB channels and leaves alpha untouched.
        float dimFactor = (100 - RangesKt.coerceIn(this.settings.dim, 0, 100)) / 100.0f;
        // Dim 0 gives a factor of exactly 1, so no filter is set; dim 30 gives 0.7, which
        // multiplies red, green and blue by 0.7.
        paint.setColorFilter(dimFactor == 1.0f ? null : new ColorMatrixColorFilter(new float[]{dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, dimFactor, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
    }

    public final boolean getAnimationPaused() {
        return this.animationPaused;
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    public final Function0 getOnFirstFrameRendered() {
        return this.onFirstFrameRendered;
    }

    public final Function2 getOnPosition() {
        return this.onPosition;
    }

    public final boolean getPersistentBackground() {
        return this.persistentBackground;
    }

    public final ChannelMediaSettings getSettings() {
        return this.settings;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Draws nothing while lightweight and not editable, or while the settings are disabled; no
        // frame is requested either, so animation stops here.
        if ((this.lightweightMode && !this.editable) || !this.settings.enabled) {
            return;
        }
        Bitmap bitmap = this.bitmap;
        // Intrinsic size comes from the bitmap when one is set, otherwise from the movie; with
        // neither it is 0 and the draw is skipped below.
        int iWidth = bitmap != null ? bitmap.getWidth() : this.movie != null ? this.movie.width() : 0;
        Bitmap bitmap2 = this.bitmap;
        int iHeight = bitmap2 != null ? bitmap2.getHeight() : this.movie != null ? this.movie.height() : 0;
        if (iWidth <= 0 || iHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bounds boundsComputeFitRect = ChannelUtils.computeFitRect(getWidth(), getHeight(), iWidth, iHeight, this.settings);
        float fWidth = boundsComputeFitRect.width;
        float fHeight = boundsComputeFitRect.height;
        this.contentScaleX = fWidth;
        this.contentScaleY = fHeight;
        int iSave = canvas.save();
        // The clip keeps zoomed or offset content inside the view's bounds.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(boundsComputeFitRect.left, boundsComputeFitRect.top);
        // Maps intrinsic pixels onto the fitted size, e.g. an image 200 pixels wide fitted to 400
        // pixels draws at 2x.
        canvas.scale(fWidth / iWidth, fHeight / iHeight);
        Bitmap bitmap3 = this.bitmap;
        if (bitmap3 != null) {
            canvas.drawBitmap(bitmap3, 0.0f, 0.0f, this.paint);
        }
        Movie movie = this.movie;
        if (movie != null) {
            // The 100 ms floor keeps the modulus non-zero when the movie reports a duration of 0.
            int iMax = Math.max(movie.duration(), 100);
            // Outside lightweight mode the frame time is elapsed time plus frameOffset, wrapped by
            // the duration: duration 1000, 2500 ms since startTime and offset 200 give 2700 % 1000
            // = 700.
            movie.setTime(this.lightweightMode ? this.frameOffset : (int) ((SystemClock.uptimeMillis() - this.startTime + this.frameOffset) % iMax));
            movie.draw(canvas, 0.0f, 0.0f, this.paint);
        }
        canvas.restoreToCount(iSave);
        // The flag is set before the callback runs, so a callback that triggers a redraw is not
        // called again.
        if (!this.firstFrameNotified && (this.bitmap != null || this.movie != null)) {
            this.firstFrameNotified = true;
            Function0 actionCallback2 = this.onFirstFrameRendered;
            if (actionCallback2 != null) {
                actionCallback2.invoke();
            }
        }
        // Another frame is requested only for an animated movie that is not paused, not in
        // lightweight mode and actually on screen; static bitmaps redraw only on invalidate.
        if (this.movie == null || this.lightweightMode || this.animationPaused || !ChatHelpersKt.isViewActive(this) || !isAttachedToWindow() || getWindowVisibility() != 0 || !isShown()) {
            return;
        }
        FrameScheduler.trackView(this, 66L);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (!this.editable) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Action codes: 0 down, 1 up, 2 move, 3 cancel. Down claims the gesture from the parent;
        // up and cancel hand it back and count as a click; any other action is consumed without
        // effect.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // Dragging moves the media offset, kept within [-1, 1] on each axis.
                    float offsetX = this.settings.x;
                    float zoomX = this.settings.zoom / 100.0f;
                    // Drag range in pixels is view size times zoom minus fitted size. Moving
                    // across the whole range shifts the offset by 2, from -1 to 1: width 1000,
                    // zoom 100 and fitted width 600 give 400, so a 100-pixel drag adds 0.5.
                    float rangeX = (getWidth() - this.contentScaleX / zoomX) * zoomX;
                    // Under one pixel of range the content fills the axis exactly, so the offset
                    // is kept, which also avoids dividing by nearly zero. A negative range, with
                    // content larger than the view, reverses the sign of the change.
                    float positionX = !(Math.abs(rangeX) < 1.0f) ? RangesKt.coerceIn(2 * (motionEvent.getX() - this.lastTouchX) / rangeX + offsetX, -1.0f, 1.0f) : offsetX;
                    float offsetY = this.settings.y;
                    float zoomY = this.settings.zoom / 100.0f;
                    float rangeY = (getHeight() - this.contentScaleY / zoomY) * zoomY;
                    float positionY = !(Math.abs(rangeY) < 1.0f) ? RangesKt.coerceIn(2 * (motionEvent.getY() - this.lastTouchY) / rangeY + offsetY, -1.0f, 1.0f) : offsetY;
                    // setSettings ignores equal settings, so a move clamped at an edge causes no
                    // repaint; the position callback below still fires.
                    setSettings(ChannelMediaSettings.copy$default(this.settings, false, 0, 0, 0, null, positionX, positionY, 0, 0, 415));
                    // Deltas are measured from the previous move, not the down point, so each move
                    // adds only its own increment.
                    this.lastTouchX = motionEvent.getX();
                    this.lastTouchY = motionEvent.getY();
                    Function2 positionCallback = this.onPosition;
                    if (positionCallback != null) {
                        positionCallback.invoke(positionX, positionY);
                    }
                    return true;
                }
                if (actionMasked != 3) {
                    return true;
                }
            }
            ViewParent parent2 = getParent();
            if (parent2 != null) {
                parent2.requestDisallowInterceptTouchEvent(false);
            }
            // Calls View.performClick directly so click listeners and accessibility see the tap.
            super.performClick();
            return true;
        }
        ViewParent parent3 = getParent();
        if (parent3 != null) {
            parent3.requestDisallowInterceptTouchEvent(true);
        }
        this.lastTouchX = motionEvent.getX();
        this.lastTouchY = motionEvent.getY();
        return true;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == 0) {
            invalidate();
        }
    }

    @Override
    public final boolean performClick() {
        // Always reports the click as handled.
        super.performClick();
        return true;
    }

    public final void setAnimationPaused(boolean paused) {
        // Invalidating on change lets onDraw register with FrameScheduler again after an unpause.
        if (this.animationPaused != paused) {
            this.animationPaused = paused;
            invalidate();
        }
    }

    public final void setDecodedMedia(DecodedPresentationMedia decodedPresentationMedia) {
        // The view owns its bitmap: the previous one is recycled before it is replaced, so callers
        // must not keep drawing it.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        // In lightweight, non-editable mode the incoming bitmap is recycled at once and not kept,
        // so the view holds no media.
        if (this.lightweightMode && !this.editable && decodedPresentationMedia != null) {
            Bitmap bitmap2 = decodedPresentationMedia.bitmap;
            if (bitmap2 != null) {
                if (bitmap2.isRecycled()) {
                    bitmap2 = null;
                }
                if (bitmap2 != null) {
                    bitmap2.recycle();
                }
            }
        }
        this.bitmap = (!this.lightweightMode || this.editable) ? decodedPresentationMedia != null ? decodedPresentationMedia.bitmap : null : null;
        this.movie = (!this.lightweightMode || this.editable) ? decodedPresentationMedia != null ? decodedPresentationMedia.movie : null : null;
        // frameOffset is taken even when the media is discarded; null input resets it to 0.
        this.frameOffset = decodedPresentationMedia != null ? decodedPresentationMedia.firstFrame : 0;
        this.firstFrameNotified = false;
        // Movie playback needs a software layer.
        setLayerType(this.movie != null ? 1 : 0, null);
        // Restarting the clock makes the animation begin at frameOffset.
        this.startTime = SystemClock.uptimeMillis();
        updatePaint();
        invalidate();
    }

    public final void setEditable(boolean editable) {
        // Only stores the flag; media dropped earlier in lightweight mode is not reloaded and no
        // redraw is requested.
        this.editable = editable;
    }

    public final void setLightweightMode(boolean lightweightMode) {
        if (this.lightweightMode != lightweightMode) {
            this.lightweightMode = lightweightMode;
            // Entering lightweight mode while not editable releases the current media through
            // setMedia(null).
            if (lightweightMode && !this.editable) {
                setMedia(null);
            }
            invalidate();
        }
    }

    public final void setMedia(byte[] bArr) {
        // Decoding is skipped in lightweight, non-editable mode and for null bytes; either way
        // setDecodedMedia(null) clears the view.
        setDecodedMedia((!this.lightweightMode || this.editable) && bArr != null ? MicAgcManager.Companion.decodeAnimatedImage(bArr) : null);
    }

    public final void setOnFirstFrameRendered(Function0 actionCallback) {
        this.onFirstFrameRendered = actionCallback;
    }

    public final void setOnPosition(Function2 function2) {
        this.onPosition = function2;
    }

    public final void setPersistentBackground(boolean persistentBackground) {
        this.persistentBackground = persistentBackground;
    }

    public final void setSettings(ChannelMediaSettings channelMediaSettings) {
        Intrinsics.checkNotNullParameter(channelMediaSettings, "value");
        // Equal settings are ignored, which avoids rebuilding the paint and redrawing.
        if (Intrinsics.areEqual(this.settings, channelMediaSettings)) {
            return;
        }
        this.settings = channelMediaSettings;
        updatePaint();
        invalidate();
    }
}
