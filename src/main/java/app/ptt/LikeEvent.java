/*
 * Immutable record of one like, holding the event id, the sender's id, name and avatar, the target
 * id, a like count and a creation time. It has field-wise equality, a hash over all seven fields
 * and a text form.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class LikeEvent {
    public final long eventId;
    public final String senderAvatarUrl;
    public final String senderId;
    public final String senderName;
    public final String targetId;
    public final String createdAt;
    public final int likeCount;

    public LikeEvent(long eventId, String senderId, String senderName, String senderAvatarUrl, String targetId, int likeCount, String createdAt) {
        this.eventId = eventId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderAvatarUrl = senderAvatarUrl;
        this.targetId = targetId;
        this.likeCount = likeCount;
        this.createdAt = createdAt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LikeEvent)) {
            return false;
        }
        LikeEvent other = (LikeEvent) obj;
        // The primitive id is compared first, so a differing id returns before any string
        // comparison.
        if (this.eventId != other.eventId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderId, other.senderId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderName, other.senderName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderAvatarUrl, other.senderAvatarUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetId, other.targetId)) {
            return false;
        }
        if (this.likeCount != other.likeCount) {
            return false;
        }
        return Intrinsics.areEqual(this.createdAt, other.createdAt);
    }

    public final int hashCode() {
        // The long id is folded as (int)(id ^ id >>> 32), as Long.hashCode does, and multiplied by
        // 31. senderId, senderName, senderAvatarUrl and targetId are then combined in that order,
        // likeCount is added, and the total times 31 is added to createdAt's hash.
        // createdAt.hashCode() is called directly, so createdAt must be non-null for hashing even
        // though equals accepts null.
        return this.createdAt.hashCode() + ((util.HashUtils.combine(this.targetId, util.HashUtils.combine(this.senderAvatarUrl, util.HashUtils.combine(this.senderName, util.HashUtils.combine(this.senderId, ((int) (this.eventId ^ (this.eventId >>> 32))) * 31, 31), 31), 31), 31) + this.likeCount) * 31);
    }

    public final String toString() {
        // The text form labels eventId as id.
        return util.HashUtils.finish(new StringBuilder("LikeEvent(id=").append(this.eventId).append(", senderId=").append(this.senderId).append(", senderName=").append(this.senderName).append(", senderAvatarUrl=").append(this.senderAvatarUrl).append(", targetId=").append(this.targetId).append(", likeCount=").append(this.likeCount).append(", createdAt="), this.createdAt, ")");
    }
}
