package app.drawing;

import android.graphics.RectF;
import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** Wrapper {@link CornerSize} that applies a given {@code offset} to a wrapped {@link CornerSize}. */
public final class OffsetCornerSize implements CornerSize {

  public final CornerSize cornerSize;
  public final float offset;

  /**
   * Nested wrappers are flattened, so an offset of 2 around an offset of 3 around X is stored as
   * an offset of 5 around X. This keeps equals and hashCode consistent for both forms.
   */
  public OffsetCornerSize(float offset, CornerSize cornerSize) {
    // Nested OffsetCornerSizes are just an optimized CornerSize defined to be equal to a single
    // OffsetCornerSize.
    while (cornerSize instanceof OffsetCornerSize) {
      offset += ((OffsetCornerSize) cornerSize).offset;
      cornerSize = ((OffsetCornerSize) cornerSize).cornerSize;
    }

    this.cornerSize = cornerSize;
    this.offset = offset;
  }

  @Override
  public final float getCornerSize(RectF bounds) {
    // The result is clamped at zero. A base size of 4 with an offset of -6 yields 0, never -2.
    return Math.max(0.0f, cornerSize.getCornerSize(bounds) + offset);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof OffsetCornerSize)) {
      return false;
    }
    OffsetCornerSize that = (OffsetCornerSize) o;
    return cornerSize.equals(that.cornerSize) && offset == that.offset;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] {cornerSize, offset});
  }
}
