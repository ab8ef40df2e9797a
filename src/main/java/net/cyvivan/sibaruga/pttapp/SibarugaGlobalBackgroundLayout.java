/*
 * Draws a decoded still bitmap or animated Movie behind the layout's children. The media is placed
 * in a rectangle from ChannelUtils.computeFitRect and tinted by the opacity and dim settings.
 * showMedia takes ownership of the bitmap and recycles whichever bitmap it replaces, while reset
 * drops the media and restores the fallback background; both invalidate so dispatchDraw repaints.
 * For a Movie, dispatchDraw asks FrameScheduler for another frame every 66 ms while the view is
 * visible. Lightweight mode, read from the "platform" preferences at construction or set later,
 * turns off all media drawing.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.Bounds;
import app.ptt.ChannelMediaSettings;
import app.ptt.ChannelUtils;
import app.ptt.ChatHelpersKt;
import app.ptt.DecodedPresentationMedia;
import app.ptt.FrameScheduler;


import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import kotlin.ranges.RangesKt;

public final class SibarugaGlobalBackgroundLayout extends FrameLayout {
    /**
     * Flags 3 combine anti-aliasing and bitmap filtering, so scaled media is smoothed; updatePaint
     * and dispatchDraw rewrite this paint's alpha and color filter.
     */
    public final Paint paint = new Paint(3);
    public Bitmap bitmap;
    public Movie movie;
    /**
     * Identifies the media on screen; showMedia stores the caller's key and reset clears it.
     */
    public String key = "";
    public ChannelMediaSettings settings = new ChannelMediaSettings(511, false);
    /**
     * Intrinsic size of the bitmap, or of the movie when there is no bitmap, feeding both the fit
     * rectangle and the movie's scale factors; zero when nothing is loaded.
     */
    public int mediaWidth;
    public int mediaHeight;
    /**
     * Uptime taken as the movie's time zero; dispatchDraw measures elapsed playback from it.
     */
    public long animationStartMillis;
    public int movieTimeOffset;
    public boolean animationPaused;
    public boolean lightweightMode;
    public SibarugaGlobalBackgroundLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setWillNotDraw(false);
        if (context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)) {
            setBackgroundColor(-16777216);
        } else {
            setBackgroundResource(2131231022);
        }
        this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
    }

    /**
     * Forgets the key and the media and restores the background chosen by lightweight mode. The
     * settings and movieTimeOffset are kept. The field is nulled before recycle, so the view never
     * keeps a reference to a recycled bitmap.
     */
    public final void reset() {
        this.key = "";
        this.movie = null;
        this.mediaWidth = 0;
        this.mediaHeight = 0;
        this.animationStartMillis = 0L;
        Bitmap bitmap = this.bitmap;
        this.bitmap = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (this.lightweightMode) {
            setBackgroundColor(-16777216);
        } else {
            setBackgroundResource(2131231022);
        }
        invalidate();
    }

    public final void showMedia(String key, DecodedPresentationMedia media, ChannelMediaSettings settings) {
        Bitmap bitmap;
        if (this.lightweightMode) {
            // In lightweight mode the decoded media is discarded right away.
            Bitmap newBitmap = media.bitmap;
            if (newBitmap != null) {
                // The double negation treats an already recycled bitmap as absent, so recycle runs
                // at most once.
                if (!(!newBitmap.isRecycled())) {
                    newBitmap = null;
                }
                if (newBitmap != null) {
                    newBitmap.recycle();
                }
            }
            reset();
            return;
        }
        // The view owns whatever bitmap it holds, so the previous one is recycled before the new
        // one is adopted.
        Bitmap oldBitmap = this.bitmap;
        this.bitmap = null;
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        this.bitmap = media.bitmap;
        Movie movie = media.movie;
        this.movie = movie;
        // A bitmap wins over a movie for the size: a 1080x720 bitmap gives mediaWidth 1080 and
        // mediaHeight 720, and with neither both are 0.
        this.mediaWidth = (bitmap = this.bitmap) != null ? bitmap.getWidth() : (movie == null) ? 0 : movie.width();
        Bitmap current = this.bitmap;
        this.mediaHeight = current != null ? current.getHeight() : (movie == null) ? 0 : movie.height();
        this.key = key;
        this.settings = settings;
        // The settings must be stored before this call, because updatePaint reads them.
        updatePaint();
        this.movieTimeOffset = media.firstFrame;
        // Backdates the start so playback begins at the first frame: with offset 400 at uptime
        // 10000 the start is 9600, and the first draw plays time 400 modulo the duration.
        this.animationStartMillis = SystemClock.uptimeMillis() - this.movieTimeOffset;
        invalidate();
    }

    /**
     * Clamps opacity and dim to 0..100. Opacity 50 gives alpha 50*255/100 = 127 (integer
     * division), and dim 30 gives scale 0.7. Dim 0 gives scale 1, which removes the filter.
     */
    public final void updatePaint() {
        float brightness;
        Paint paint = this.paint;
        paint.setAlpha(RangesKt.coerceIn(this.settings.opacity, 0, 100) * 255 / 100);
        brightness = 100 - RangesKt.coerceIn(this.settings.dim, 0, 100);
        float scale = brightness / 100.0f;
        // Scales the RGB channels to dim the media, alpha is left untouched.
        paint.setColorFilter(scale == 1.0f ? null : new ColorMatrixColorFilter(new float[]{scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, scale, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Bitmap bitmap;
        boolean isShown;
        long uptimeMillis;
        int duration;
        // Media is drawn only when lightweight mode is off, a live bitmap or a movie exists, the
        // view has a size and the settings are enabled; otherwise only the background and the
        // children show.
        boolean drawMedia = !this.lightweightMode && (((bitmap = this.bitmap) != null && !bitmap.isRecycled()) || this.movie != null) && getWidth() > 0 && getHeight() > 0 && this.settings.enabled;
        if (drawMedia) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // The base color goes under the media, so areas outside the fit rectangle and
            // translucent media show it rather than the background drawable.
            canvas.drawColor(-16777216);
            Paint paint = this.paint;
            // Reapplied on every pass because alpha is set back to 255 once the media is drawn.
            paint.setAlpha(RangesKt.coerceIn(this.settings.opacity, 0, 100) * 255 / 100);
            Bounds fitRect = ChannelUtils.computeFitRect(viewWidth, viewHeight, this.mediaWidth, this.mediaHeight, this.settings);
            Bitmap currentBitmap = this.bitmap;
            Movie currentMovie = this.movie;
            float width = fitRect.width;
            float height = fitRect.height;
            float left = fitRect.left;
            float top = fitRect.top;
            if (currentMovie != null) {
                // The 100 ms floor keeps the modulo from dividing by zero; elapsed 2350 ms with
                // duration 1000 plays time 350.
                duration = Math.max(currentMovie.duration(), 100);
                uptimeMillis = Math.max(0L, SystemClock.uptimeMillis() - this.animationStartMillis);
                currentMovie.setTime(this.lightweightMode ? this.movieTimeOffset : (int) (uptimeMillis % duration));
                int saveCount = canvas.save();
                // Anything of the fit rectangle beyond the view is cut off before scaling.
                canvas.clipRect(0, 0, getWidth(), getHeight());
                canvas.translate(left, top);
                // Movie draws at its intrinsic size, so the canvas is scaled by fit size over
                // media size; a movie 200 wide placed into a rectangle 600 wide scales by 3.
                canvas.scale(width / this.mediaWidth, height / this.mediaHeight);
                // Marks that an animated frame was drawn, which drives the rescheduling check
                // below; a still bitmap never schedules more frames.
                isShown = true;
                currentMovie.draw(canvas, 0.0f, 0.0f, paint);
                canvas.restoreToCount(saveCount);
            } else {
                isShown = false;
                if (currentBitmap != null) {
                    if (currentBitmap.isRecycled()) {
                        currentBitmap = null;
                    }
                    if (currentBitmap != null) {
                        // The source is the whole bitmap and the destination the fit rectangle, so
                        // scaling and placement happen in one call.
                        canvas.drawBitmap(currentBitmap, new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight()), new RectF(left, top, left + width, top + height), paint);
                    }
                }
            }
            paint.setAlpha(255);
        } else {
            isShown = false;
        }
        super.dispatchDraw(canvas);
        // Keeps an animated background running while the view is visible.
        if (isShown && !this.lightweightMode && !this.animationPaused && ChatHelpersKt.isViewActive(this) && isShown() && isAttachedToWindow() && getWindowVisibility() == 0) {
            // A 66 ms delay gives roughly 15 frames per second.
            FrameScheduler.trackView(this, 66L);
        }
    }

    /**
     * Regaining focus forces a draw, which restarts the frame loop if it stopped while the window
     * was hidden.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    public final boolean getAnimationPaused() {
        return this.animationPaused;
    }

    public final boolean getLightweightMode() {
        return this.lightweightMode;
    }

    /**
     * Only a change invalidates. Playback time keeps running from animationStartMillis while
     * paused, so the movie resumes further along.
     */
    public final void setAnimationPaused(boolean paused) {
        if (this.animationPaused != paused) {
            this.animationPaused = paused;
            invalidate();
        }
    }

    /**
     * Turning the mode on discards the media and forces the solid color. Turning it off leaves
     * that color until the next reset, and media must be passed to showMedia again.
     */
    public final void setLightweightMode(boolean enabled) {
        if (this.lightweightMode != enabled) {
            this.lightweightMode = enabled;
            if (enabled) {
                reset();
                setBackgroundColor(-16777216);
            }
            invalidate();
        }
    }
}
