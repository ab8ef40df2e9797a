package app.ptt

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Movie
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Plays a decoded GIF (Movie) in an ImageView, scaled to the drawable's bounds. Each frame is drawn
 * at the time elapsed since the first draw, looping over the movie's duration, and the next frame
 * is scheduled about 60 times a second. The drawable is its own frame runnable, so the loader stops
 * the animation with unscheduleSelf(drawable) before replacing it. onFrame is asked before each
 * next frame; a false answer ends the animation (e.g. the view no longer shows this image).
 */
class GifDrawable(
    private val movie: Movie,
    private val onFrame: Function0<*>,
) : Drawable(), Runnable {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var startedAt = 0L

    override fun draw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        if (startedAt == 0L) startedAt = now
        // A movie without a duration (a single frame) stays on time 0.
        val duration = movie.duration()
        movie.setTime(if (duration > 0) ((now - startedAt) % duration).toInt() else 0)
        val width = movie.width()
        val height = movie.height()
        if (width > 0 && height > 0) {
            canvas.save()
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            canvas.scale(bounds.width() / width.toFloat(), bounds.height() / height.toFloat())
            movie.draw(canvas, 0f, 0f, paint)
            canvas.restore()
        }
        if (duration > 0) scheduleSelf(this, now + 16L)
    }

    override fun run() {
        if (onFrame.invoke() == false) return
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = movie.width()

    override fun getIntrinsicHeight(): Int = movie.height()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
