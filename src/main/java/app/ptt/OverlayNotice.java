/*
 * Immutable value holding a notice with a nullable key, a title, required text, a duration in
 * seconds and a priority. equals, hashCode and toString each cover all five fields. Two notices
 * with the same content therefore compare equal and share a hash.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class OverlayNotice {
    public final String key;
    public final String title;
    public final String text;
    public final int durationSeconds;
    public final int priority;

    public OverlayNotice(String key, int durationSeconds, String title, int priority, String text) {
        // Only text is null-checked; key may be null, and both equals and hashCode allow for that.
        Intrinsics.checkNotNullParameter(text, "text");
        this.key = key;
        this.title = title;
        this.text = text;
        this.durationSeconds = durationSeconds;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlayNotice)) {
            return false;
        }
        OverlayNotice overlayNotice = (OverlayNotice) obj;
        return Intrinsics.areEqual(this.key, overlayNotice.key) && Intrinsics.areEqual(this.title, overlayNotice.title) && Intrinsics.areEqual(this.text, overlayNotice.text) && this.durationSeconds == overlayNotice.durationSeconds && this.priority == overlayNotice.priority;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order key, title, text, duration, priority with multiplier 31,
        // and a null key counts as 0. As an example, if the combined value for text is 0, duration
        // 5 and priority 2 give (0 + 5) * 31 + 2 = 157.
        return ((HashUtils.combine(this.text, HashUtils.combine(this.title, (this.key == null ? 0 : this.key.hashCode()) * 31, 31), 31) + this.durationSeconds) * 31) + this.priority;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OverlayNotice(key=");
        sb.append(this.key);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", durationSeconds=");
        sb.append(this.durationSeconds);
        sb.append(", priority=");
        return sb.append(this.priority).append(")").toString();
    }
}
