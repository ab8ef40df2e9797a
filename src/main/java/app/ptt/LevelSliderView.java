/*
 * Vertical slider view that draws a track, a filled lower part and a knob at a level from 0 to 1,
 * and lets touch set that level. onTouchEvent maps the finger's vertical position to a level and
 * stores it through setProgress, which clamps the value and redraws. It then reports the stored
 * value to the onLevel callback. The top and bottom 8 dp are padding, so the scale spans the
 * height minus 16 dp.
 */
package app.ptt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class LevelSliderView extends View {
    /**
     * Level from 0 at the bottom to 1 at the top. It starts in the middle.
     */
    public float progress = 0.5f;
    public Function1 onLevel = new ValueMapper(3);
    public final float density = getResources().getDisplayMetrics().density;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);

    public static final int NO_POINTER_ID = 0;

    public LevelSliderView(MainActivity mainActivity) {
        super(mainActivity);
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float f) {
        // Out-of-range input is clamped, so -0.2 from a touch below the track becomes 0 and 1.3
        // becomes 1.
        this.progress = RangesKt.coerceIn(f, 0.0f, 1.0f);
        invalidate();
    }

    public final Function1 getOnLevel() {
        return this.onLevel;
    }

    public final void setOnLevel(Function1 onLevel) {
        Intrinsics.checkNotNullParameter(onLevel, "<set-?>");
        this.onLevel = onLevel;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        float centerX = getWidth() / 2.0f;
        float density = this.density;
        float top = 8 * density;
        float bottom = getHeight() - top;
        // Progress 0 puts the knob at the bottom and 1 at the top. At height 116 px and density 1,
        // top is 8 and bottom is 108, so progress 0.25 gives 108 − 100·0.25 = 83.
        float knobY = bottom - ((bottom - top) * this.progress);
        Paint paint = this.paint;
        paint.setStrokeWidth(2 * density);
        paint.setColor(-12433334);
        canvas.drawLine(centerX, top, centerX, bottom, paint);
        paint.setColor(-13175297);
        // Drawn over the full track line, so only the part from the knob down to the bottom shows
        // the second color.
        canvas.drawLine(centerX, knobY, centerX, bottom, paint);
        canvas.drawCircle(centerX, knobY, 5 * density, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (!isEnabled()) {
            return false;
        }
        // Action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. Any other action,
        // such as cancel, is not consumed and leaves the level unchanged.
        if (motionEvent.getActionMasked() != 0 && motionEvent.getActionMasked() != 2 && motionEvent.getActionMasked() != 1) {
            return false;
        }
        float touchY = motionEvent.getY();
        float density = this.density;
        float range = getHeight() - (16 * density);
        // Keeps the divisor at least 1 when the view is 16 dp tall or shorter, which would
        // otherwise divide by zero or reverse the direction.
        if (range < 1.0f) {
            range = 1.0f;
        }
        // At density 2 and height 232 px, range is 200. A touch at y = 58 gives 1 − (58 − 16)/200
        // = 0.79.
        setProgress(1.0f - ((touchY - (8 * density)) / range));
        // The callback gets the clamped value on every down, move and up event.
        this.onLevel.invoke(Float.valueOf(this.progress));
        if (motionEvent.getActionMasked() == 1) {
            // The click is reported once, when the finger lifts.
            super.performClick();
        }
        return true;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }
}
