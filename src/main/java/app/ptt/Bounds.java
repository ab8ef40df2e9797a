package app.ptt;

/**
 * Immutable box. Equality and hash go by exact float bits, so NaN equals NaN while 0.0f and -0.0f
 * count as different, and both methods agree on this.
 */
public final class Bounds {

    /**
     * The left or X value of the box.
     */
    public final float left;

    /**
     * The top or Y value of the box.
     */
    public final float top;

    /**
     * The width of the box.
     */
    public final float width;

    /**
     * The height of the box.
     */
    public final float height;

    public Bounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        return (obj instanceof Bounds) && Float.compare(this.left, ((Bounds) obj).left) == 0 && Float.compare(this.top, ((Bounds) obj).top) == 0 && Float.compare(this.width, ((Bounds) obj).width) == 0 && Float.compare(this.height, ((Bounds) obj).height) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are mixed in declaration order with factor 31. Int overflow just wraps and is
        // harmless for hashing.
        int result = Float.floatToIntBits(this.left);
        result = result * 31 + Float.floatToIntBits(this.top);
        result = result * 31 + Float.floatToIntBits(this.width);
        result = result * 31 + Float.floatToIntBits(this.height);
        return result;
    }

    @Override
    public final String toString() {
        return "Box(left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ')';
    }
}
