/*
 * Immutable value holding a room member's join time, verification flag and two ordering numbers,
 * with equality over all four fields and a matching hash.
 */
package app.ptt;

import util.HashUtils;

public final class RoomMember {
    public final long joinedAt;
    public final boolean verified;
    public final long order;
    public final long serverOrder;

    public RoomMember(long joinedAt, boolean verified, long order, long serverOrder) {
        this.joinedAt = joinedAt;
        this.verified = verified;
        this.order = order;
        this.serverOrder = serverOrder;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomMember)) {
            return false;
        }
        RoomMember member = (RoomMember) other;
        return this.joinedAt == member.joinedAt && this.verified == member.verified && this.order == member.order && this.serverOrder == member.serverOrder;
    }

    @Override
    public final int hashCode() {
        long joined = this.joinedAt;
        // Each long folds as (int)(v ^ (v >>> 32)), and the boolean maps to 1231 or 1237; these
        // are combined in field order with factor 31. For example, joinedAt 1, verified true,
        // order 0 and serverOrder 0 give ((1 * 31 + 1231) * 31 + 0) * 31 + 0 = 1212782.
        return ((int) (this.serverOrder ^ (this.serverOrder >>> 32))) + ((((((int) ((joined >>> 32) ^ joined)) * 31) + (this.verified ? 1231 : 1237)) * 31) + ((int) ((this.order >>> 32) ^ this.order))) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Member(joinedAt=");
        sb.append(this.joinedAt);
        sb.append(", verified=");
        sb.append(this.verified);
        sb.append(", order=");
        sb.append(this.order);
        sb.append(", serverOrder=");
        return HashUtils.finish(sb, this.serverOrder, ")");
    }
}
