/*
 * Immutable record of one member, made of the occupant, a group name and two online flags, with
 * field-wise equality and a hash consistent with it.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMember {
    public final boolean online;
    public final boolean onlineHere;
    public final ChannelOccupant user;
    public final String group;

    public ChatMember(ChannelOccupant user, String group, boolean online, boolean onlineHere) {
        this.user = user;
        this.group = group;
        this.online = online;
        this.onlineHere = onlineHere;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMember)) {
            return false;
        }
        ChatMember other = (ChatMember) obj;
        // Intrinsics.areEqual accepts null on either side, but hashCode calls user.hashCode()
        // directly, so user must be non-null for hashing.
        if (!Intrinsics.areEqual(this.user, other.user)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.group, other.group)) {
            return false;
        }
        if (this.online != other.online) {
            return false;
        }
        return this.onlineHere == other.onlineHere;
    }

    public final int hashCode() {
        // Booleans map to 1231 for true and 1237 for false, as Boolean.hashCode does. The user
        // hash times 31 seeds the combine with group, and each flag is then folded in with another
        // 31 multiplier.
        return (util.HashUtils.combine(this.group, this.user.hashCode() * 31, 31) + (this.online ? 1231 : 1237)) * 31 + (this.onlineHere ? 1231 : 1237);
    }

    public final String toString() {
        return "ChannelResident(user=" + this.user + ", group=" + this.group + ", online=" + this.online + ", onlineHere=" + this.onlineHere + ")";
    }
}
