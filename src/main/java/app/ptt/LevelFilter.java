/*
 * Holds a buffer of round(n2 * n) slots and two coefficients. For example, n = 48000 and n2 =
 * 0.0297 give 1426 slots and release ≈ 0.921.
 */
package app.ptt;

import kotlin.math.MathKt;

public final class LevelFilter {
    public final float attack;
    public float avg;
    public final float[] buffer;
    public final float release;
    public int i;

    public LevelFilter(final int n, final double n2) {
        this.buffer = new float[Math.max(1, MathKt.roundToInt(n2 * n))];
        this.release = (float)Math.pow(10.0, this.buffer.length * -3.0 / n / 2.5);
        this.attack = (float)Math.exp(-38955.748904513435 / n);
    }
}
