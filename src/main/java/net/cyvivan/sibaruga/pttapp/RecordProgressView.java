/*
 * Bar that fills a share of its width, from the left, equal to progress, drawn with an
 * anti-aliased paint. With progress 0.5 on a 300 px view it fills 150 px; progress is not clamped,
 * and setting it does not redraw by itself.
 */
package net.cyvivan.sibaruga.pttapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class RecordProgressView extends View {
    public float progress;
    public final Paint paint;

    public RecordProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(36, 230, 239));
        this.paint = paint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0f, 0.0f, getWidth() * this.progress, getHeight(), this.paint);
    }
}
