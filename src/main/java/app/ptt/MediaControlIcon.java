/*
 * Draws a square media-control icon as a Drawable sized 24 dp. The constructor maps the icon name
 * to a bundled drawable resource where one exists and keeps a mutated copy of it. draw either
 * delegates to that copy or, when there is none, paints vector shapes on a 24-unit grid with one
 * shared cyan paint. Alpha and colour filter are forwarded to both the paint and the copy, so
 * either path honours them.
 */
package app.ptt;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

public final class MediaControlIcon extends Drawable {
    /**
     * Null when the name has no resource or loading fails; draw then falls back to the vector
     * shapes.
     */
    public final Drawable drawable;
    public final String iconName;
    public final Paint paint;
    public final int size;

    /**
     * Draws a filled triangle 10 units wide, spanning y 5 to 19 with its tip at y 12. If z is true
     * the tip points left at x f, otherwise right at f+10. For example, play uses f 8, giving a
     * base at x 8 and a tip at x 18; previous uses f 9 with z true, giving a tip at 9 and a base
     * at 19.
     */
    public static final void drawChevron(Canvas canvas, MediaControlIcon mediaControlIcon, float f, boolean z) {
        Path path = new Path();
        if (z) {
            float f2 = 10 + f;
            path.moveTo(f2, 5.0f);
            path.lineTo(f, 12.0f);
            path.lineTo(f2, 19.0f);
        } else {
            path.moveTo(f, 5.0f);
            path.lineTo(10 + f, 12.0f);
            path.lineTo(f, 19.0f);
        }
        path.close();
        canvas.drawPath(path, mediaControlIcon.paint);
    }

    public MediaControlIcon(Activity activity, String iconName) {
        this.iconName = iconName;
        // Truncated to whole pixels: at density 2.75 the icon is 66 px square.
        this.size = (int) (24 * activity.getResources().getDisplayMetrics().density);
        Integer num = null;
        // Only radio, youtube, music and cloud have both a resource here and a shape in draw, so
        // their shapes run only if loading fails. next, pause, play, previous and stop always use
        // shapes. queue, search, link, record and unknown names draw nothing when no drawable
        // loads.
        switch (iconName) {
            case "queue":
                num = 2131231026;
                break;
            case "search":
                num = 2131231029;
                break;
            case "youtube":
                num = 2131231030;
                break;
            case "cloud":
                num = 2131231023;
                break;
            case "link":
                num = 2131231024;
                break;
            case "radio":
                num = 2131231027;
                break;
            case "music":
                num = 2131231025;
                break;
            case "record":
                num = 2131231028;
                break;
            default:
                num = null;
                break;
        }
        Drawable loaded = num != null ? ContextCompat.getDrawable(activity, num.intValue()) : null;
        // mutate gives this icon its own drawable state, so later alpha or filter changes do not
        // affect other users of the same resource.
        this.drawable = loaded != null ? loaded.mutate() : null;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(120, 246, 255));
        this.paint = paint;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Drawable drawable = this.drawable;
        if (drawable == null) {
            // Maps the 24-unit grid onto the bounds: 66 px bounds scale each unit by 2.75.
            // restoreToCount below undoes the translate and scale.
            int iSave = canvas.save();
            canvas.translate(getBounds().left, getBounds().top);
            canvas.scale(getBounds().width() / 24.0f, getBounds().height() / 24.0f);
            Paint paint = this.paint;
            // Style is reset on every draw because the radio case leaves the shared paint on
            // STROKE.
            paint.setStyle(Paint.Style.FILL);
            switch (this.iconName) {
                case "next":
                    drawChevron(canvas, this, 5.0f, false);
                    canvas.drawRect(17.0f, 5.0f, 20.0f, 19.0f, paint);
                    break;
                case "pause":
                    canvas.drawRect(6.0f, 5.0f, 10.0f, 19.0f, paint);
                    canvas.drawRect(14.0f, 5.0f, 18.0f, 19.0f, paint);
                    break;
                case "play":
                    drawChevron(canvas, this, 8.0f, false);
                    break;
                case "previous":
                    drawChevron(canvas, this, 9.0f, true);
                    canvas.drawRect(4.0f, 5.0f, 7.0f, 19.0f, paint);
                    break;
                case "radio":
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2.0f);
                    canvas.drawRoundRect(3.0f, 8.0f, 21.0f, 21.0f, 2.0f, 2.0f, paint);
                    canvas.drawLine(6.0f, 7.0f, 18.0f, 2.0f, paint);
                    canvas.drawCircle(8.0f, 15.0f, 3.0f, paint);
                    canvas.drawLine(14.0f, 12.0f, 18.0f, 12.0f, paint);
                    canvas.drawLine(14.0f, 17.0f, 18.0f, 17.0f, paint);
                    break;
                case "stop":
                    canvas.drawRoundRect(5.0f, 5.0f, 19.0f, 19.0f, 2.0f, 2.0f, paint);
                    break;
                case "youtube":
                    // The colour is saved and restored so that the red box and the white (-1)
                    // triangle do not leave the shared paint non-cyan for later draws.
                    int color = paint.getColor();
                    paint.setColor(Color.rgb(255, 60, 60));
                    canvas.drawRoundRect(2.0f, 4.0f, 22.0f, 20.0f, 5.0f, 5.0f, paint);
                    paint.setColor(-1);
                    Path path = new Path();
                    path.moveTo(10.0f, 8.0f);
                    path.lineTo(17.0f, 12.0f);
                    path.lineTo(10.0f, 16.0f);
                    path.close();
                    canvas.drawPath(path, paint);
                    paint.setColor(color);
                    break;
                case "music":
                    canvas.drawCircle(7.0f, 18.0f, 4.0f, paint);
                    canvas.drawRect(9.0f, 4.0f, 12.0f, 18.0f, paint);
                    canvas.drawRect(10.0f, 4.0f, 20.0f, 8.0f, paint);
                    break;
                case "cloud":
                    canvas.drawCircle(11.0f, 11.0f, 6.0f, paint);
                    canvas.drawCircle(18.0f, 14.0f, 4.0f, paint);
                    canvas.drawCircle(5.0f, 15.0f, 3.0f, paint);
                    canvas.drawRect(5.0f, 13.0f, 18.0f, 19.0f, paint);
                    break;
            }
            canvas.restoreToCount(iSave);
            return;
        }
        // Bounds are copied on every draw, so the wrapped drawable follows any resize of this one.
        drawable.setBounds(getBounds());
        drawable.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setAlpha(i);
        }
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }
}
