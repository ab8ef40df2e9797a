/*
 * An animated Drawable that plays a Movie scaled to cover its bounds, centred and cropped. Each
 * draw picks the frame from the time elapsed since construction. While animating, it schedules
 * itself to redraw about 66 ms later, and run only invalidates, which leads to the next draw.
 */
package app.ptt;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MovieDrawable extends Drawable implements Runnable {
    public final Movie movie;
    public final Function0 visibleSupplier;
    public final long startTime;

    public MovieDrawable(Movie movie, Function0 visibleSupplier) {
        this.movie = movie;
        this.visibleSupplier = visibleSupplier;
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Animates only when the supplier returns true and the drawable itself is visible.
        // Otherwise frame 0 is drawn and no redraw is scheduled.
        boolean visibleFlag = ((Boolean) this.visibleSupplier.invoke()).booleanValue();
        boolean animating = visibleFlag && isVisible();
        Movie movie = this.movie;
        // Elapsed time wraps over the movie duration, with a floor of 100 ms. With duration 1500,
        // 3700 ms elapsed shows frame 700; with duration 0, it wraps every 100 ms.
        movie.setTime(animating ? (int) ((SystemClock.uptimeMillis() - this.startTime) % Math.max(100, movie.duration())) : 0);
        int saveCount = canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Cover scaling takes the larger ratio. Bounds of 200x100 and a 100x100 movie give scale
        // 2, so the image is 200x200 and is shifted up 50 px to show its middle.
        float scale = Math.max((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
        canvas.translate((getBounds().width() - (movie.width() * scale)) / 2.0f, (getBounds().height() - (movie.height() * scale)) / 2.0f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0.0f, 0.0f);
        canvas.restoreToCount(saveCount);
        // Clears any pending callback first, so at most one redraw is queued.
        unscheduleSelf(this);
        if (animating) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 66);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean setVisible(boolean visible, boolean restart) {
        // Hiding cancels the pending redraw, so no frames run while the drawable is invisible.
        if (!visible) {
            unscheduleSelf(this);
        }
        return super.setVisible(visible, restart);
    }
}
