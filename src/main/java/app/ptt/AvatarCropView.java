/*
 * Shows a bitmap behind a shaded square crop window, lets the user pan it with one finger and zoom
 * it, and renders the framed region into a 512 by 512 avatar. Position is held in scale, offsetX
 * and offsetY, which map bitmap pixels to view pixels. Panning and setZoom both run through
 * clampOffset and then updateMatrix, so the image keeps covering the crop square before onDraw
 * paints it through imageMatrix. fitToCrop sets the baseline cover scale and the centered flag. It
 * runs lazily once the view has a size, because cropRect stays empty until onSizeChanged.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class AvatarCropView extends View {
    /**
     * Image being framed, owned by this view. It is recycled when replaced or on recycleBitmap.
     */
    public Bitmap bitmap;
    /**
     * False until fitToCrop has computed a fit for the current bitmap and crop size. setBitmap and
     * onSizeChanged reset it, so the next draw or zoom refits.
     */
    public boolean centered;
    public final ScaleGestureDetector scaleDetector;
    public final RectF cropRect = new RectF();
    /**
     * Flags 3 turn on anti-aliasing and bitmap filtering, which smooths scaled pixels both on
     * screen and in createAvatar.
     */
    public final Paint bitmapPaint = new Paint(3);
    public final Paint shadePaint = new Paint(1);
    public final Paint borderPaint = new Paint(1);
    public final Matrix imageMatrix = new Matrix();
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scale = 1.0f;
    /**
     * Cover scale found by fitToCrop. setZoom treats it as zoom 1 and expresses every scale as a
     * multiple of it.
     */
    public float minScale = 1.0f;
    /**
     * Previous pointer position, used to turn each move event into a pan delta.
     */
    public float lastTouchX = 0.0f;
    public float lastTouchY = 0.0f;
    /**
     * Receives the zoom ratio scale / minScale after setZoom changes it.
     */
    public Function1 zoomListener = null;

    public AvatarCropView(Context context) {
        super(context);
        this.shadePaint.setColor(-1291845632);
        this.borderPaint.setColor(Color.rgb(40, 231, 242));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels converted to screen pixels.
        this.borderPaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        this.scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this, 0));
    }

    /**
     * Keeps the scaled bitmap covering cropRect: offsetX may range from cropRect.right minus the
     * scaled width up to cropRect.left. Example: a crop of 100..500 and a bitmap 800 wide at scale
     * 1 give offsetX in [-300, 100]. If the scaled image is narrower than the crop, min()
     * collapses the range to cropRect.left alone, which also keeps coerceIn's lower bound no
     * greater than its upper bound.
     */
    public final void clampOffset(Bitmap bitmap) {
        this.offsetX = RangesKt.coerceIn(this.offsetX, Math.min(this.cropRect.right - (bitmap.getWidth() * this.scale), this.cropRect.left), this.cropRect.left);
        this.offsetY = RangesKt.coerceIn(this.offsetY, Math.min(this.cropRect.bottom - (bitmap.getHeight() * this.scale), this.cropRect.top), this.cropRect.top);
    }

    /**
     * Takes the larger of the width and height ratios so the bitmap fully covers the square, then
     * centers it. Example: a 400x200 bitmap in a 300-pixel crop gives max(0.75, 1.5) = 1.5. The
     * result is a 600x300 image whose extra 300 pixels of width overhang equally on both sides.
     */
    public final void fitToCrop(Bitmap bitmap) {
        // Before onSizeChanged, cropRect is empty and there is nothing to fit. centered stays
        // false so a later call retries.
        if (this.cropRect.width() <= 0.0f) {
            return;
        }
        float fMax = Math.max(this.cropRect.width() / bitmap.getWidth(), this.cropRect.height() / bitmap.getHeight());
        this.scale = fMax;
        this.minScale = fMax;
        this.offsetX = this.cropRect.centerX() - ((bitmap.getWidth() * this.scale) / 2.0f);
        this.offsetY = this.cropRect.centerY() - ((bitmap.getHeight() * this.scale) / 2.0f);
        clampOffset(bitmap);
        updateMatrix();
        this.centered = true;
    }

    /**
     * Scales first and then translates, so a bitmap pixel (x, y) lands at (x*scale + offsetX,
     * y*scale + offsetY). This keeps the offsets in view pixels, which is what clampOffset and
     * createAvatar assume.
     */
    public final void updateMatrix() {
        this.imageMatrix.reset();
        this.imageMatrix.postScale(this.scale, this.scale);
        this.imageMatrix.postTranslate(this.offsetX, this.offsetY);
    }

    /**
     * Maps cropRect back into bitmap pixels by inverting the view transform, then stretches that
     * region onto a new 512x512 ARGB bitmap. Throws IllegalStateException when no bitmap is set.
     */
    public final Bitmap createAvatar() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            throw new IllegalStateException("avatar_not_selected");
        }
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        // Example: cropRect.left 100 with offsetX -200 and scale 2 gives bitmap x (100 + 200) / 2
        // = 150.
        RectF rectF = new RectF((this.cropRect.left - this.offsetX) / this.scale, (this.cropRect.top - this.offsetY) / this.scale, (this.cropRect.right - this.offsetX) / this.scale, (this.cropRect.bottom - this.offsetY) / this.scale);
        Matrix matrix = new Matrix();
        // The source rect is square because cropRect is square, so FILL scales both axes equally.
        matrix.setRectToRect(rectF, new RectF(0.0f, 0.0f, 512.0f, 512.0f), Matrix.ScaleToFit.FILL);
        new Canvas(bitmapCreateBitmap).drawBitmap(bitmap, matrix, this.bitmapPaint);
        return bitmapCreateBitmap;
    }

    public final Function1 getOnZoomChanged() {
        return this.zoomListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            if (!this.centered) {
                fitToCrop(bitmap);
            }
            canvas.drawBitmap(bitmap, this.imageMatrix, this.bitmapPaint);
        }
        float width = getWidth();
        float f = this.cropRect.top;
        Paint paint = this.shadePaint;
        canvas.drawRect(0.0f, 0.0f, width, f, paint);
        canvas.drawRect(0.0f, this.cropRect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0.0f, this.cropRect.top, this.cropRect.left, this.cropRect.bottom, paint);
        canvas.drawRect(this.cropRect.right, this.cropRect.top, getWidth(), this.cropRect.bottom, paint);
        canvas.drawRect(this.cropRect, this.borderPaint);
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        // Square crop area inset by 24dp and centered in the view.
        float fMin = Math.min(i - (24.0f * getResources().getDisplayMetrics().density), i2 - (24.0f * getResources().getDisplayMetrics().density));
        // The max with 1 keeps the side at least one pixel when the view is smaller than the
        // inset. Example: a 1080x1920 view at density 3 gives min(1008, 1848) = 1008, so cropRect
        // spans 36..1044 across and 456..1464 down.
        float fMax = Math.max(1.0f, fMin);
        this.cropRect.set((i - fMax) / 2.0f, (i2 - fMax) / 2.0f, (i + fMax) / 2.0f, (i2 + fMax) / 2.0f);
        // The old fit no longer matches the new crop. It is redone here, or on the next draw or
        // setBitmap if no bitmap is set yet.
        this.centered = false;
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            fitToCrop(bitmap);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            // ACTION_DOWN stops parent scroll containers from taking over the drag and records the
            // starting point.
            case 0:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.lastTouchX = event.getX();
                this.lastTouchY = event.getY();
                break;
            case 1:
                ViewParent parent2 = getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
                // ACTION_UP hands touch interception back to the parent and reports the tap
                // through performClick.
                performClick();
                break;
            case 2:
                // ACTION_MOVE pans only while no pinch is running and exactly one finger is down,
                // so zooming does not also shift the image. The delta from the last point is added
                // to the offsets and then clamped.
                if (!this.scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    this.offsetX += event.getX() - this.lastTouchX;
                    this.offsetY += event.getY() - this.lastTouchY;
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    clampOffset(bitmap);
                    updateMatrix();
                    invalidate();
                    break;
                }
                break;
            case 3:
                ViewParent parent3 = getParent();
                if (parent3 != null) {
                    parent3.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case 6:
                // Continue dragging from the pointer that stays down.
                if (event.getPointerCount() > 1) {
                    // With two pointers, the remaining one has index 1 if index 0 lifted,
                    // otherwise index 0. Resetting lastTouch to it avoids a jump on the next move.
                    int i = event.getActionIndex() == 0 ? 1 : 0;
                    this.lastTouchX = event.getX(i);
                    this.lastTouchY = event.getY(i);
                    break;
                }
                break;
        }
        return true;
    }

    /**
     * Frees the pixel memory unless it is already recycled, then clears the reference so onDraw
     * and createAvatar treat the view as empty.
     */
    public final void recycleBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                bitmap = null;
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.bitmap = null;
    }

    /**
     * Recycles the previous bitmap, except when it is the same object being set again, which would
     * otherwise be freed while still in use. Fitting happens now only if the view has a size;
     * otherwise onSizeChanged or onDraw does it.
     */
    public final void setBitmap(Bitmap bitmap) {
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null) {
            if (bitmap2 == bitmap || bitmap2.isRecycled()) {
                bitmap2 = null;
            }
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
        }
        this.bitmap = bitmap;
        this.centered = false;
        if (getWidth() > 0 && getHeight() > 0) {
            fitToCrop(bitmap);
        }
        invalidate();
    }

    public final void setOnZoomChanged(Function1 callback2) {
        this.zoomListener = callback2;
    }

    public final void setZoom(float value) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            if (!this.centered) {
                fitToCrop(bitmap);
            }
            // value is a zoom factor relative to the cover scale, clamped to 1..6.
            float newScale = this.minScale * RangesKt.coerceIn(value, 1.0f, 6.0f);
            float f = newScale / this.scale;
            RectF rectF = this.cropRect;
            // Scales the offsets about the crop center so the bitmap point under it stays put.
            // Example: center 300, offsetX 100, and scale going from 1 to 2 give 300 - (200 * 2) =
            // -100, and bitmap x 200 still maps to 300.
            this.offsetX = rectF.centerX() - ((rectF.centerX() - this.offsetX) * f);
            RectF rectF2 = this.cropRect;
            this.offsetY = rectF2.centerY() - ((rectF2.centerY() - this.offsetY) * f);
            this.scale = newScale;
            clampOffset(bitmap);
            updateMatrix();
            invalidate();
            // The listener gets the clamped factor; for example, it gets 6.0 when value was 10.
            Function1 callback2 = this.zoomListener;
            if (callback2 != null) {
                callback2.invoke(Float.valueOf(this.scale / this.minScale));
            }
        }
    }
}
