/*
 * Custom view showing up to two level cues: a ring stroked with a same-colored shadow taken from
 * levelColors, and a drawable from levelIcons stretched over the whole view. setLevels stores the
 * two indexes and the visibility, and onDraw paints from them.
 */
package app.ptt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class MeterView extends View {
    public static final int[] levelColors = {0, -10929, -8849665, -39207, -7536794, -30147, -1};
    public static final int[] levelIcons = {0, 2131231094, 2131231092, 2131231090, 2131231091, 2131231089, 2131231093};
    public final Paint paint;
    public Drawable icon;
    public int colorIndex;
    public int iconIndex;

    public MeterView(MainActivity mainActivity) {
        super(mainActivity);
        Paint paint = new Paint(1);
        this.paint = paint;
        setLayerType(1, null);
        setImportantForAccessibility(2);
    }

    /**
     * Both inputs are clamped to 0..6, one slot per table entry; for example setLevels(9, -2)
     * stores icon 6 and color 0. The view is visible only while either level is non-zero, and
     * nothing is reloaded or redrawn when neither index nor visibility changed.
     */
    public final void setLevels(int iconLevel, int colorLevel) {
        int icon = Math.max(0, Math.min(6, iconLevel));
        int vis2 = Math.max(0, Math.min(6, colorLevel));
        int visibility = icon != 0 || vis2 != 0 ? 0 : 8;
        if (iconIndex == icon && colorIndex == vis2 && getVisibility() == visibility) {
            return;
        }
        if (iconIndex != icon) {
            iconIndex = icon;
            this.icon = iconIndex == 0 ? null : getResources().getDrawable(levelIcons[iconIndex]);
        }
        colorIndex = vis2;
        setVisibility(visibility);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getResources().getDisplayMetrics().density;
        float width2 = getWidth() * 0.5f;
        float width3 = getHeight() * 0.5f;
        float vis = getHeight() > getWidth() ? 4.0f : 2.0f;
        Paint paint = this.paint;
        // The ring radius is 34% of the shorter side; on a 200×100 px view at density 2 that is 34
        // px, with a 2.8 px stroke and an 8 px shadow radius.
        float radius = Math.min(getWidth(), getHeight()) * 0.34f;
        int shortSide = this.colorIndex;
        if (shortSide > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.4f * width);
            paint.setColor(levelColors[this.colorIndex]);
            paint.setShadowLayer(4.0f * width, 0.0f, 0.0f, levelColors[this.colorIndex]);
            canvas.drawCircle(width2, width3, radius, paint);
            paint.clearShadowLayer();
        }
        if (this.icon != null) {
            Math.round(vis * width);
            this.icon.setBounds(0, 0, getWidth(), getHeight());
            this.icon.draw(canvas);
        }
    }
}
