/*
 * Holds the views of one chat bubble row as a value object, with equality, hash code and string
 * form all built from the four view references. hashCode requires row, bubble and body to be
 * non-null and counts a null imageSelectionTarget as 0. equals accepts nulls in any field.
 */
package app.ptt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

/** Views that make up one chat bubble plus an optional image selection target. */
public final class BubbleViews {
    public final LinearLayout row;
    public final LinearLayout bubble;
    public final TextView body;
    public final ImageView imageSelectionTarget;

    public BubbleViews(LinearLayout row, LinearLayout bubble, TextView body,
                ImageView imageSelectionTarget) {
        this.row = row;
        this.bubble = bubble;
        this.body = body;
        this.imageSelectionTarget = imageSelectionTarget;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BubbleViews)) {
            return false;
        }
        BubbleViews other = (BubbleViews) o;
        return Objects.equals(row, other.row)
                && Objects.equals(bubble, other.bubble)
                && Objects.equals(body, other.body)
                && Objects.equals(imageSelectionTarget, other.imageSelectionTarget);
    }

    @Override
    public final int hashCode() {
        // Folds the four hashes with the multiply-by-31 scheme over the same fields equals
        // compares, so instances that are equal also hash alike.
        int result = row.hashCode() * 31;
        result = (bubble.hashCode() + result) * 31;
        result = (body.hashCode() + result) * 31;
        return result + (imageSelectionTarget == null ? 0 : imageSelectionTarget.hashCode());
    }

    @Override
    public final String toString() {
        return "BubbleViews(row=" + row + ", bubble=" + bubble + ", body=" + body
                + ", imageSelectionTarget=" + imageSelectionTarget + ")";
    }
}
