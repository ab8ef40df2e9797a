/*
 * Immutable value returned for a like request, holding the target id, its like count and a
 * cooldown in seconds, and compared and hashed field by field.
 */
package app.ptt;

import java.util.Objects;

/** Result of a like request. */
public final class LikeResult {
    public final String targetId;
    public final int likeCount;
    public final int cooldownSeconds;

    public LikeResult(String t, int c, int s) {
        targetId = t;
        likeCount = c;
        cooldownSeconds = s;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LikeResult)) {
            return false;
        }
        LikeResult other = (LikeResult) o;
        if (!Objects.equals(targetId, other.targetId)) {
            return false;
        }
        if (likeCount != other.likeCount) {
            return false;
        }
        return cooldownSeconds == other.cooldownSeconds;
    }

    @Override
    public final int hashCode() {
        // targetId must be non-null here, although equals does accept null ids. Example:
        // "a".hashCode() is 97, so count 2 and cooldown 5 give (97*31+2)*31+5 = 93284.
        return (targetId.hashCode() * 31 + likeCount) * 31 + cooldownSeconds;
    }

    @Override
    public final String toString() {
        return "LikeResult(targetId=" + targetId + ", likeCount=" + likeCount
                + ", cooldownSeconds=" + cooldownSeconds + ")";
    }
}
