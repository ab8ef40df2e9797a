/*
 * Shows a drawable through a matrix built from three parts: baseScale, which fits the image into
 * the view; zoom, which is kept between 1 and 6; and a translation held in offsetX and offsetY.
 * fitImage resets these whenever the view size or the drawable changes, zoomAt rescales around a
 * focus point, and single-finger drags in onTouchEvent shift the offsets. Each of these ends in
 * updateMatrix, which clamps the offsets before writing the matrix. Every touch event is also fed
 * to a scale detector and a gesture detector with their own listeners.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.widget.AppCompatImageView;
import kotlin.ranges.RangesKt;


public final class ZoomableImageView extends AppCompatImageView {
    /**
     * Screen pixels per image pixel at zoom 1; fitImage sets it.
     */
    public float baseScale;
    public final GestureDetector gestureDetector;
    public final Matrix matrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public float zoom = 1.0f;
    public float offsetX;
    public float offsetY;
	
    /**
     * Id of the pointer being dragged, or -1 when none is tracked. lastX and lastY hold that
     * pointer's previous position.
     */
    public int activePointerId = -1;
    public float lastX;
    public float lastY;

    public ZoomableImageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.baseScale = 1.0f;
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, 1));
        this.gestureDetector = new GestureDetector(context, new ZoomGestureListener2(this));
        setScaleType(ImageView.ScaleType.MATRIX);
        setContentDescription("Gambar pesan. Cubit dua jari untuk zoom, geser untuk melihat bagian gambar.");
    }

    public final void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Nothing changes until the view is laid out and the drawable reports a positive intrinsic
        // size. Example: a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5, so the
        // image shows at 1080x540 with offsetX 0 and offsetY (1920 - 540) / 2 = 690.
        if (getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float min = Math.min(((float) getWidth()) / ((float) drawable.getIntrinsicWidth()), ((float) getHeight()) / ((float) drawable.getIntrinsicHeight()));
            this.baseScale = min;
            this.zoom = 1.0f;
            this.offsetX = (((float) getWidth()) - (((float) drawable.getIntrinsicWidth()) * min)) / 2.0f;
            this.offsetY = (((float) getHeight()) - (min * ((float) drawable.getIntrinsicHeight()))) / 2.0f;
            updateMatrix();
        }
    }

    public final void updateMatrix() {
        float f;
        float f2;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float intrinsicWidth = ((float) drawable.getIntrinsicWidth()) * this.baseScale * this.zoom;
        float intrinsicHeight = ((float) drawable.getIntrinsicHeight()) * this.baseScale * this.zoom;
        // An axis that fits inside the view is centred and its stored offset is overwritten. A
        // larger axis is clamped to the range from view minus scaled size up to 0, so no gap opens
        // at either edge. Example: a scaled width of 2160 in a 1080 view allows offsetX from -1080
        // to 0.
        if (intrinsicWidth <= ((float) getWidth())) {
            f = (((float) getWidth()) - intrinsicWidth) / 2.0f;
        } else {
            f = RangesKt.coerceIn(this.offsetX, ((float) getWidth()) - intrinsicWidth, 0.0f);
        }
        this.offsetX = f;
        if (intrinsicHeight <= ((float) getHeight())) {
            f2 = (((float) getHeight()) - intrinsicHeight) / 2.0f;
        } else {
            f2 = RangesKt.coerceIn(this.offsetY, ((float) getHeight()) - intrinsicHeight, 0.0f);
        }
        this.offsetY = f2;
        // Row-major 3x3 affine matrix with the same scale on both axes, translation by the clamped
        // offsets, and no rotation.
        this.matrix.setValues(new float[]{this.baseScale * this.zoom, 0.0f, this.offsetX, 0.0f, this.baseScale * this.zoom, this.offsetY, 0.0f, 0.0f, 1.0f});
        setImageMatrix(this.matrix);
    }

    /**
     * f is the new absolute zoom, clamped to 1 to 6, and (f2, f3) is the view point that stays
     * fixed. NaN or infinite f is ignored. Example: going from zoom 1 to 2 at x 540 with offsetX 0
     * gives 540 - 540 * 2 = -540, which keeps the image point under x 540 in place, before
     * updateMatrix clamps.
     */
    public final void zoomAt(float f, float f2, float f3) {
        if (getDrawable() == null || Float.isInfinite(f) || Float.isNaN(f)) {
            return;
        }
        float h = RangesKt.coerceIn(f, 1.0f, 6.0f);
        float f4 = h / this.zoom;
        this.offsetX = f2 - ((f2 - this.offsetX) * f4);
        this.offsetY = f3 - ((f3 - this.offsetY) * f4);
        this.zoom = h;
        updateMatrix();
    }

    /**
     * Always between 1 and 6, because it starts at 1, fitImage resets it to 1 and zoomAt clamps
     * it.
     */
    public final float getZoom$app_release() {
        return this.zoom;
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        fitImage();
    }

    @Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (getDrawable() == null) {
            return true;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // Stops the parent from intercepting while a finger is down. Cases 1 and 3, up and
            // cancel, give control back to the parent.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event before the drag handling below.
        this.scaleDetector.onTouchEvent(motionEvent);
        this.gestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.activePointerId = motionEvent.getPointerId(0);
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                break;
            case 1:
            case 3:
                this.activePointerId = -1;
                ViewParent parent2 = getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
            case 2:
                int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (findPointerIndex >= 0) {
                    float x = motionEvent.getX(findPointerIndex);
                    float y = motionEvent.getY(findPointerIndex);
                    // Dragging is skipped while a scale gesture is in progress or more than one
                    // finger is down. lastX and lastY are still updated, so the image does not
                    // jump when single-finger dragging resumes.
                    if (!this.scaleDetector.isInProgress() && motionEvent.getPointerCount() == 1) {
                        this.offsetX += x - this.lastX;
                        this.offsetY += y - this.lastY;
                        updateMatrix();
                    }
                    this.lastX = x;
                    this.lastY = y;
                    break;
                } else {
                    break;
                }
            case 6:
                // Action 6 is a non-primary pointer going up. Tracking moves to index 1 if index 0
                // left, otherwise to index 0, and the last position resets to that pointer so the
                // next move adds no jump.
                int actionIndex = motionEvent.getActionIndex();
                int remainingIndex = actionIndex == 0 ? 1 : 0;
                this.activePointerId = motionEvent.getPointerId(remainingIndex);
                this.lastX = motionEvent.getX(remainingIndex);
                this.lastY = motionEvent.getY(remainingIndex);
                break;
        }
        // Every event is consumed, including events that arrive while there is no drawable.
        return true;
    }

    @Override
    public final boolean performClick() {
        // The base method runs the click listener and accessibility handling, and the click is
        // reported as handled.
        super.performClick();
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before the first layout the size is 0, so fitting waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            fitImage();
        }
    }
}
