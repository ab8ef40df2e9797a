/*
 * Holds four eight-element coefficient arrays plus scale, shift and span values. reset zeroes only
 * the arrays. scale, shiftX, shiftY, spanX and spanY keep their current values, so callers must
 * set those separately.
 */
package app.ptt;

import java.util.Arrays;

public final class ParamBlock {
    public final double[] wCoeffs;
    public final double[] xCoeffs;
    public final double[] yCoeffs;
    public final double[] zCoeffs;
    public double scale = 1.0d;
    public double shiftX = 0.0d;
    public double shiftY = 0.0d;
    public double spanX = 0.0d;
    public double spanY = 0.0d;

    public ParamBlock() {
        int i = 8;
        this.xCoeffs = new double[i];
        this.yCoeffs = new double[i];
        this.zCoeffs = new double[i];
        this.wCoeffs = new double[i];
    }

    public final void reset() {
        Arrays.fill(this.xCoeffs, 0, this.xCoeffs.length, 0.0d);
        Arrays.fill(this.yCoeffs, 0, this.yCoeffs.length, 0.0d);
        Arrays.fill(this.zCoeffs, 0, this.zCoeffs.length, 0.0d);
        Arrays.fill(this.wCoeffs, 0, this.wCoeffs.length, 0.0d);
    }
}
