/*
 * Pinch-zoom handler for two views, chosen by mode. Mode 0 updates an AvatarCropView's scale and
 * offsets so the point under the fingers stays fixed, reports the zoom relative to the minimum
 * scale, clamps the offsets and redraws; it does nothing without a bitmap. Any other mode
 * multiplies a ZoomableImageView's zoom by the gesture factor and passes it to zoomAt with the
 * focus point.
 */
package app.ptt;

import android.graphics.Bitmap;
import android.view.ScaleGestureDetector;
import android.view.View;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

// ピンチ操作によるズーム（mode 0: AvatarCropView, それ以外: ZoomableImageView）
public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int mode;
    public final View target;

    public ZoomGestureListener(View target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(detector, "detector");
                AvatarCropView avatarCropView = (AvatarCropView) target;
                Bitmap bitmap = avatarCropView.bitmap;
                if (bitmap == null) {
                    // Returning false tells ScaleGestureDetector the event was not handled, so it
                    // keeps accumulating the scale factor until an event is handled.
                    return false;
                }
                // 最小倍率の 6 倍までに制限する
                float fMin = RangesKt.coerceIn(avatarCropView.scale * detector.getScaleFactor(), avatarCropView.minScale, 6.0F * avatarCropView.minScale);
                // Ratio of new to old scale after the clamp; when the clamp holds the scale at a
                // limit the ratio is 1 and the offsets do not move.
                float f10 = fMin / avatarCropView.scale;
                // Keeps the focus point fixed on screen: with focus 100, offset 0 and scale
                // doubling, the new offset is 100 - 100 * 2 = -100.
                avatarCropView.offsetX = detector.getFocusX() - ((detector.getFocusX() - avatarCropView.offsetX) * f10);
                avatarCropView.offsetY = detector.getFocusY() - ((detector.getFocusY() - avatarCropView.offsetY) * f10);
                avatarCropView.scale = fMin;
                Function1 onZoomChanged = avatarCropView.getOnZoomChanged();
                if (onZoomChanged != null) {
                    // The listener receives scale divided by minScale, so scale 3 with minScale
                    // 1.5 reports 2.0.
                    onZoomChanged.invoke(Float.valueOf(avatarCropView.scale / avatarCropView.minScale));
                }
                // Offsets are clamped to the bitmap first, then the matrix is rebuilt and the view
                // redrawn.
                avatarCropView.clampOffset(bitmap);
                avatarCropView.updateMatrix();
                avatarCropView.invalidate();
                return true;
            default:
                Intrinsics.checkNotNullParameter(detector, "detector");
                ZoomableImageView zoomableImageView = (ZoomableImageView) this.target;
                // The target zoom is the current zoom times the gesture factor; true marks the
                // event handled, so the factor resets for the next event.
                float zoom = zoomableImageView.getZoom$app_release() * detector.getScaleFactor();
                zoomableImageView.zoomAt(zoom, detector.getFocusX(), detector.getFocusY());
                return true;
        }
    }
}
