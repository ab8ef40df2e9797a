package app.ptt;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Drag handler for the floating PTT overlay. ACTION_DOWN records the window origin and the raw
 * touch point. Each ACTION_MOVE places the window at that origin plus the finger's offset since
 * the down event.
 */
public final class FloatingPttTouchListener implements View.OnTouchListener {
    public final LinearLayout floatingView;
    public final WindowManager.LayoutParams layoutParams;
    public final DisplayMetrics metrics;
    public final FloatingPttOverlay controller;
    public final Ref.IntRef windowXRef;
    public final Ref.IntRef windowYRef;
    public final Ref.FloatRef touchXRef;
    public final Ref.FloatRef touchYRef;

    public FloatingPttTouchListener(Ref.IntRef windowXRef, WindowManager.LayoutParams layoutParams, Ref.IntRef windowYRef, Ref.FloatRef touchXRef, Ref.FloatRef touchYRef, DisplayMetrics metrics, LinearLayout floatingView, FloatingPttOverlay controller) {
        this.windowXRef = windowXRef;
        this.layoutParams = layoutParams;
        this.windowYRef = windowYRef;
        this.touchXRef = touchXRef;
        this.touchYRef = touchYRef;
        this.metrics = metrics;
        this.floatingView = floatingView;
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                {
                    // The window origin is stored at touch-down. Moves are measured from this
                    // origin rather than from the last move, so rounding errors do not build up
                    // over a long drag.
                    this.windowXRef.element = this.layoutParams.x;
                    this.windowYRef.element = this.layoutParams.y;
                    // Raw coordinates are screen-based. The view moves under the finger, so
                    // view-local coordinates would shift as it moves.
                    this.touchXRef.element = event.getRawX();
                    this.touchYRef.element = event.getRawY();
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                {
                    // Keep the dragged overlay inside the screen bounds
                    int nextX = this.windowXRef.element + (int) (event.getRawX() - this.touchXRef.element);
                    DisplayMetrics displayMetrics = this.metrics;
                    int maxX = displayMetrics.widthPixels - this.floatingView.getWidth();
                    // If the view is wider than the screen, the upper bound is floored at 0. For
                    // example, 1080 px of screen and a 200 px view give maxX 880; a 1200 px view
                    // gives 0.
                    int clampedMaxX = maxX < 0 ? 0 : maxX;
                    this.layoutParams.x = RangesKt.coerceIn(nextX, 0, clampedMaxX);
                    int nextY = this.windowYRef.element + (int) (event.getRawY() - this.touchYRef.element);
                    int maxY = this.metrics.heightPixels - this.floatingView.getHeight();
                    int clampedMaxY = maxY < 0 ? 0 : maxY;
                    this.layoutParams.y = RangesKt.coerceIn(nextY, 0, clampedMaxY);
                    // If the window can no longer be updated, the overlay is dismissed and the
                    // drag does not crash.
                    try {
                        this.controller.windowManager.updateViewLayout(this.floatingView, this.layoutParams);
                    } catch (Throwable ignored) {
                        this.controller.dismissOverlay(false);
                    }
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                {
                    // The position is saved once, when the gesture ends, instead of on every move.
                    // A cancelled gesture still saves wherever the window ended up.
                    this.controller.prefs.edit().putInt("floating_ptt_x", this.layoutParams.x).putInt("floating_ptt_y", this.layoutParams.y).apply();
                    return true;
                }
        }
        return true;
    }
}
