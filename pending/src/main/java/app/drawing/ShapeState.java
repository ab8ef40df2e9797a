/*
 * Holds the drawing state that MaterialShapeDrawable instances share: shape and shadow models,
 * colors, tint, alpha, scale, translation, shadow values and paint style. newDrawable wraps this
 * state in a new drawable and flags its path as dirty. The copy constructor copies every field,
 * giving padding its own Rect while the models and color lists stay shared references.
 */
package app.drawing;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** {@link Drawable.ConstantState} for {@link MaterialShapeDrawable}. */
public class ShapeState extends Drawable.ConstantState {

    public ShapeAppearanceModel shapeModel;
    /**
     * Scale factors of 1 leave the shape unscaled.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * Alpha uses the 0–255 range, so 255 is fully opaque.
     */
    public int alpha = 255;
    public float translationX = 0.0f;
    public float translationY = 0.0f;
    public int shadowRadius = 0;
    public int shadowColor = 0;
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

    /**
     * Leaves shadowModel null and every other field at its declared default.
     */
    public ShapeState(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeModel = shapeAppearanceModel;
        this.shadowModel = null;
    }

    public float elevation;
    public ColorStateList fillColor = null;
    public ColorStateList strokeColor = null;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;

    public shadow.ShadowModel shadowModel;

    @Override
    public Drawable newDrawable() {
        MaterialShapeDrawable r = new MaterialShapeDrawable(this);
        // Flagging the path dirty marks it for rebuilding.
        r.pathDirty = true;
        return r;
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration-change bits.
        return 0;
    }

    public ShapeState(ShapeState orig) {
        shapeModel = orig.shapeModel;
        shadowModel = orig.shadowModel;
        elevation = orig.elevation;
        fillColor = orig.fillColor;
        strokeColor = orig.strokeColor;
        tintMode = orig.tintMode;
        tintList = orig.tintList;
        alpha = orig.alpha;
        scaleX = orig.scaleX;
        shadowColor = orig.shadowColor;
        scaleY = orig.scaleY;
        translationX = orig.translationX;
        translationY = orig.translationY;
        shadowRadius = orig.shadowRadius;
        paintStyle = orig.paintStyle;

        // A null padding stays null in the copy.
        if (orig.padding != null) {
            padding = new Rect(orig.padding);
        }
    }
}
