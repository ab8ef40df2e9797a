/*
 * Scrolling two-trace meter backed by two 100-slot ring buffers, one for levels and one for peaks.
 * pushSample writes both at writeIndex and advances it, or clears both once when the signal drops.
 * onDraw paints a grid, then draws each buffer from the oldest slot to the newest as a line:
 * levels around the upper quarter of the view and peaks around the lower quarter.
 */
package app.ptt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Iterator;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class WaveformView extends View {
    public final float[] levels;
    public final float[] peaks;
    public int writeIndex;
    public boolean active;
    public final Paint paint;

    public WaveformView(MainActivity mainActivity) {
        super(mainActivity);
        this.levels = new float[100];
        this.peaks = new float[100];
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
    }

    public final void pushSample(float level, float peak, boolean hasSignal) {
        float[] peakBuffer = this.peaks;
        float[] levelBuffer = this.levels;
        if (!hasSignal) {
            // Clearing happens only on the transition out of active, so repeated silent calls cost
            // nothing and trigger no redraw.
            if (this.active) {
                ArraysKt.fill(levelBuffer, 0.0f, 0, levelBuffer.length);
                ArraysKt.fill(peakBuffer, 0.0f, 0, peakBuffer.length);
                this.active = false;
                invalidate();
                return;
            }
            return;
        }
        this.active = true;
        int i = this.writeIndex;
        levelBuffer[i] = level;
        peakBuffer[i] = peak;
        // Wraps the index, so after writing slot 99 the next write goes to slot 0, and writeIndex
        // always points at the oldest sample.
        this.writeIndex = (i + 1) % levelBuffer.length;
        // Skips redraw requests while the view is not on screen; the buffer still advances.
        if (isShown()) {
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Paint paint = this.paint;
        paint.setStrokeWidth(1.0f);
        paint.setColor(860780672);
        // Three horizontal lines at quarters of the height, then nine vertical lines at tenths of
        // the width.
        for (int i = 1; i < 4; i++) {
            float height = (getHeight() * i) / 4.0f;
            canvas.drawLine(0.0f, height, getWidth(), height, paint);
        }
        for (int i = 1; i < 10; i++) {
            float width = (getWidth() * i) / 10.0f;
            canvas.drawLine(width, 0.0f, width, getHeight(), paint);
        }
        int row = 0;
        Iterator iterator = CollectionsKt.listOf(new float[][]{this.levels, this.peaks}).iterator();
        while (iterator.hasNext()) {
            int nextRow = row + 1;
            float[] samples = (float[]) iterator.next();
            paint.setColor(row == 0 ? -16711681 : Color.rgb(255, 215, 90));
            paint.setStrokeWidth(2.0f);
            // Levels use a baseline at 25% of the height and peaks at 75%.
            float baseline = getHeight() * (row == 0 ? 0.25f : 0.75f);
            // Ninety-nine segments join all 100 samples, starting from writeIndex. With writeIndex
            // 5, the first segment starts at slot 5 and the last ends at slot 4, the newest
            // sample, at the right edge.
            for (int i = 0; i < 99; i++) {
                float current = samples[(this.writeIndex + i) % 100];
                float next = samples[(this.writeIndex + i + 1) % 100];
                float startX = (getWidth() * i) / 99.0f;
                // A value of 1.0 rises 22% of the height above its baseline. With height 200 and
                // baseline 50, for example, y is 6.
                float startY = baseline - (getHeight() * current * 0.22f);
                float endX = (getWidth() * (i + 1)) / 99.0f;
                canvas.drawLine(startX, startY, endX, baseline - (next * getHeight() * 0.22f), paint);
            }
            row = nextRow;
        }
    }
}
