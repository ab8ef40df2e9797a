/*
 * Gesture listener for a zoomable image: a double tap toggles between no zoom and 3x around the
 * tap point, and a confirmed single tap is passed on as a click of the view.
 */
package app.ptt;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    public final ZoomableImageView zoomView;

    public ZoomGestureListener2(ZoomableImageView zoomableImageView) {
        this.zoomView = zoomableImageView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        ZoomableImageView zoomableImageView = this.zoomView;
        // 1.01 absorbs float drift, so a zoom near 1 counts as unzoomed. For example, zoom 1.005
        // goes to 3.0, and zoom 2.0 goes back to 1.0.
        zoomableImageView.zoomAt(zoomableImageView.getZoom$app_release() > 1.01f ? 1.0f : 3.0f, motionEvent.getX(), motionEvent.getY());
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // Returning true makes the detector report the down as handled.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // This fires only after the double-tap window passes with no second tap, so a double tap
        // never also clicks; performClick runs the view's click listener.
        this.zoomView.performClick();
        return true;
    }
}
