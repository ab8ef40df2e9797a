/*
 * Immutable sample of a left and right float level taken at a long timestamp, with value equality.
 */
package app.ptt;

import util.HashUtils;

public final class Level {

    public final float left;

    public final float right;

    public final long time;

    public Level(float left, float right, long time) {
	    this.left = left;
	    this.right = right;
	    this.time = time;
	}

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Level)) {
            return false;
        }
        Level level = (Level) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, unlike ==.
        if (Float.compare(this.left, level.left) != 0) {
            return false;
        }
        if (Float.compare(this.right, level.right) != 0) {
            return false;
        }
        return this.time == level.time;
    }

    @Override
    public final int hashCode() {
        // Computes ((bits(left)*31)+bits(right))*31+(int)(time^(time>>>32)), so Level(0,0,5)
        // hashes to 5. Equal levels have identical bit patterns, which keeps this consistent with
        // equals.
        int floatToIntBits = Float.floatToIntBits(this.left) * 31;
        int floatToIntBits2 = (Float.floatToIntBits(this.right) + floatToIntBits) * 31;
        long time = this.time;
        return floatToIntBits2 + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Level(left=");
        sb.append(this.left);
        sb.append(", right=");
        sb.append(this.right);
        sb.append(", at=");
        return HashUtils.finish(sb, this.time, ")");
    }
}
