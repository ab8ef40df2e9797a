/*
 * Immutable value holding one channel occupant and the four capability flags (publish, subscribe,
 * moderate, manage) granted to that occupant. Equality and hashing cover the occupant and every
 * flag, so two instances match only when the same occupant has exactly the same set of rights;
 * toString prints each field by name.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelPermission {
    public final ChannelOccupant user;
    public final boolean canPublish;
    public final boolean canSubscribe;
    public final boolean canModerate;
    public final boolean canManage;

    public ChannelPermission(ChannelOccupant channelOccupant, boolean publish, boolean subscribe, boolean moderate, boolean manage) {
        this.user = channelOccupant;
        this.canPublish = publish;
        this.canSubscribe = subscribe;
        this.canModerate = moderate;
        this.canManage = manage;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ChannelPermission)) {
            return false;
        }
        ChannelPermission channelPermission = (ChannelPermission) object;
        // Intrinsics.areEqual is null-safe, so equals itself does not fail when either user is
        // null.
        if (!Intrinsics.areEqual(this.user, channelPermission.user)) {
            return false;
        }
        if (this.canPublish != channelPermission.canPublish) {
            return false;
        }
        if (this.canSubscribe != channelPermission.canSubscribe) {
            return false;
        }
        if (this.canModerate != channelPermission.canModerate) {
            return false;
        }
        return this.canManage == channelPermission.canManage;
    }

    @Override
    public final int hashCode() {
        // Uses the standard 31-multiplier chain with 1231 and 1237, the values Boolean.hashCode
        // gives for true and false. Unlike equals, this dereferences user directly, so it needs a
        // non-null occupant.
        return (((this.user.hashCode() * 31 + (this.canPublish ? 1231 : 1237)) * 31 + (this.canSubscribe ? 1231 : 1237)) * 31
                + (this.canModerate ? 1231 : 1237)) * 31 + (this.canManage ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "ChannelPermission(user=" + this.user + ", canPublish=" + this.canPublish + ", canSubscribe=" + this.canSubscribe
                + ", canModerate=" + this.canModerate + ", canManage=" + this.canManage + ")";
    }
}
