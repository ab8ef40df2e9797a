/*
 * Holds one private conversation's summary: the peer, the last message and its time, its
 * direction, unread counts and the blocked flag. equals compares all seven fields, and hashCode
 * folds them in the same order with multiplier 31. Two summaries with equal fields are therefore
 * equal and hash the same.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;
import util.ToastUtil;

public final class PrivateConversation {
    public final ChannelOccupant peer;
    public final String lastMessage;
    public final String lastMessageAt;
    public final boolean lastOutgoing;
    public final int unreadCount;
    public final boolean blocked;
    public final int notificationUnreadCount;

    public PrivateConversation(ChannelOccupant peer, String lastMessage, String lastMessageAt, boolean lastOutgoing, int unreadCount, boolean blocked, int notificationUnreadCount) {
        this.peer = peer;
        this.lastMessage = lastMessage;
        this.lastMessageAt = lastMessageAt;
        this.lastOutgoing = lastOutgoing;
        this.unreadCount = unreadCount;
        this.blocked = blocked;
        this.notificationUnreadCount = notificationUnreadCount;
    }

    /**
     * Returns blocked, the sixth constructor parameter.
     */
    public final boolean component6() {
        return this.blocked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivateConversation)) {
            return false;
        }
        PrivateConversation other = (PrivateConversation) obj;
        // areEqual is null-safe, so two null values count as equal.
        if (!Intrinsics.areEqual(this.peer, other.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessage, other.lastMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageAt, other.lastMessageAt)) {
            return false;
        }
        if (this.lastOutgoing != other.lastOutgoing) {
            return false;
        }
        if (this.unreadCount != other.unreadCount) {
            return false;
        }
        if (this.blocked != other.blocked) {
            return false;
        }
        return this.notificationUnreadCount == other.notificationUnreadCount;
    }

    @Override
    public final int hashCode() {
        // peer.hashCode is called directly, so a null peer throws here.
        int peerHash = this.peer.hashCode() * 31;
        int messageHash = HashUtils.combine(this.lastMessage, peerHash, 31);
        // The booleans use Boolean.hashCode values: 1231 for true and 1237 for false.
        return (((HashUtils.combine(this.lastMessageAt, messageHash, 31) + (this.lastOutgoing ? 1231 : 1237)) * 31
                + this.unreadCount) * 31 + (this.blocked ? 1231 : 1237)) * 31 + this.notificationUnreadCount;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PrivateConversation(peer=");
        sb.append(this.peer);
        sb.append(", lastMessage=");
        sb.append(this.lastMessage);
        sb.append(", lastMessageAt=");
        sb.append(this.lastMessageAt);
        sb.append(", lastOutgoing=");
        sb.append(this.lastOutgoing);
        sb.append(", unreadCount=");
        sb.append(this.unreadCount);
        sb.append(", blocked=");
        sb.append(this.blocked);
        sb.append(", notificationUnreadCount=");
        return ToastUtil.appendTail(sb, this.notificationUnreadCount, ")");
    }
}
