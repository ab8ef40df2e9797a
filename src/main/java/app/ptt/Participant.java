/*
 * A value object for a participant, with equality over all seven fields, including the two
 * optional callbacks. hashCode mixes the same fields, so equal instances hash alike.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class Participant {
    public final String displayName;
    public final String avatarUrl;
    public final int nameColor;
    public final boolean joined;
    public final String userId;
    public final Function0 onStarted;
    public final Function2 avatarLoader;

    /**
     * The three strings must be non-null, or the checks throw. onStarted and avatarLoader may be
     * null.
     */
    public Participant(String displayName, String avatarUrl, int nameColor, boolean joined, String userId, Function0 onStarted, Function2 avatarLoader) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(avatarUrl, "avatarUrl");
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.nameColor = nameColor;
        this.joined = joined;
        this.userId = userId;
        this.onStarted = onStarted;
        this.avatarLoader = avatarLoader;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Participant)) {
            return false;
        }
        Participant participant = (Participant) obj;
        if (!Intrinsics.areEqual(this.displayName, participant.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarUrl, participant.avatarUrl)) {
            return false;
        }
        if (this.nameColor != participant.nameColor) {
            return false;
        }
        if (this.joined != participant.joined) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, participant.userId)) {
            return false;
        }
        // Callbacks compare through their own equals, which for plain lambdas is identity. Two
        // participants that match in every other field but hold separately created lambdas are
        // therefore unequal.
        if (!Intrinsics.areEqual(this.onStarted, participant.onStarted)) {
            return false;
        }
        return Intrinsics.areEqual(this.avatarLoader, participant.avatarLoader);
    }

    public final int hashCode() {
        Function0 started = this.onStarted;
        // Uses the equals fields in order. The boolean adds 1231 or 1237, as Boolean.hashCode
        // does, and a null callback adds 0.
        int hash = (HashUtils.combine(this.userId, (((HashUtils.combine(this.avatarUrl, this.displayName.hashCode() * 31, 31) + this.nameColor) * 31) + (this.joined ? 1231 : 1237)) * 31, 31) + (started == null ? 0 : started.hashCode())) * 31;
        Function2 loader = this.avatarLoader;
        return hash + (loader != null ? loader.hashCode() : 0);
    }

    public final String toString() {
        // The printed form is headed Event( and lists every field, callbacks included.
        StringBuilder sb = new StringBuilder("Event(displayName=");
        sb.append(this.displayName);
        sb.append(", avatarUrl=");
        sb.append(this.avatarUrl);
        sb.append(", nameColor=");
        sb.append(this.nameColor);
        sb.append(", joined=");
        sb.append(this.joined);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", onStarted=");
        sb.append(this.onStarted);
        sb.append(", avatarLoader=");
        sb.append(this.avatarLoader);
        sb.append(")");
        return sb.toString();
    }
}
