/*
 * Builds a corner outline as one straight segment scaled by the interpolation factor.
 */
package app.drawing;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcEdgeTreatment extends EdgeTreatment {
    @Override
    public final void getCornerPath(ShapePath shapePath, float interpolation, float radius) {
        shapePath.reset(radius * interpolation, 180.0f, 90.0f);
        double sin = Math.sin(Math.toRadians(90.0f));
        double radiusValue = radius;
        double interpolationValue = interpolation;
        // sin(90°) is 1 and sin(0°) is 0, so the segment ends at (radius * interpolation, 0);
        // radius 8 at interpolation 0.5 ends at (4, 0).
        shapePath.lineTo((float) (sin * radiusValue * interpolationValue), (float) (Math.sin(Math.toRadians(0.0f)) * radiusValue * interpolationValue));
    }
}
