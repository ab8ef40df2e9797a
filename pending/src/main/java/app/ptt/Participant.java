package app.ptt;

/**
 * Value holder; equality and hash cover all seven fields, including the two callbacks.
 */
public final class Participant {
    public final String displayName;
    public final String avatarUrl;
    public final int nameColor;
    public final boolean joined;
    public final String userId;
    public final a5.a_2 onStarted;
    public final a5.p_2 avatarLoader;

    public Participant(String displayName, String avatarUrl, int nameColor, boolean joined, String userId, a5.a_2 onStarted, a5.p_2 avatarLoader) {
        b5.i_2.e(displayName, "displayName");
        b5.i_2.e(avatarUrl, "avatarUrl");
        b5.i_2.e(userId, "userId");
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
        if (!b5.i_2.a(this.displayName, participant.displayName)) {
            return false;
        }
        if (!b5.i_2.a(this.avatarUrl, participant.avatarUrl)) {
            return false;
        }
        if (this.nameColor != participant.nameColor) {
            return false;
        }
        if (this.joined != participant.joined) {
            return false;
        }
        if (!b5.i_2.a(this.userId, participant.userId)) {
            return false;
        }
        // Callbacks are compared like data, so two participants with the same fields but different
        // callback objects are equal only if those objects' equals says so.
        if (!b5.i_2.a(this.onStarted, participant.onStarted)) {
            return false;
        }
        return b5.i_2.a(this.avatarLoader, participant.avatarLoader);
    }

    public final int hashCode() {
        a5.a_2 started = this.onStarted;
        // Follows the equals field order with multiplier 31; 1231/1237 are the Boolean.hashCode
        // values and a null callback counts as 0. displayName.hashCode() is called directly, so
        // displayName must be non-null.
        int hash = (c.HashUtils.e(this.userId, (((c.HashUtils.e(this.avatarUrl, this.displayName.hashCode() * 31, 31) + this.nameColor) * 31) + (this.joined ? 1231 : 1237)) * 31, 31) + (started == null ? 0 : started.hashCode())) * 31;
        a5.p_2 loader = this.avatarLoader;
        return hash + (loader != null ? loader.hashCode() : 0);
    }

    public final String toString() {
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
