/*
 * Immutable private-message record holding sender, recipient, body, three timestamps kept as
 * strings, and an optional image attachment. equals, hashCode and toString cover all eight fields
 * in the same order.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class PrivateMessage {
    public final String body;
    public final String createdAt;
    public final String deliveredAt;
    public final String id;
    public final ChatImageAttachment image;
    public final String readAt;
    public final String recipientId;
    public final String senderId;

    public PrivateMessage(String id, String senderId, String recipientId, String body, String createdAt, String deliveredAt, String readAt, ChatImageAttachment imageAttachment) {
        this.id = id;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.body = body;
        this.createdAt = createdAt;
        this.deliveredAt = deliveredAt;
        this.readAt = readAt;
        this.image = imageAttachment;
    }

    public final String getReadAt() {
        return this.readAt;
    }

    public final String getRecipientId() {
        return this.recipientId;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrivateMessage)) {
            return false;
        }
        PrivateMessage that = (PrivateMessage) other;
        // Every field is compared with areEqual, so a null timestamp or a null image equals
        // another null.
        return Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.senderId, that.senderId) && Intrinsics.areEqual(this.recipientId, that.recipientId) && Intrinsics.areEqual(this.body, that.body) && Intrinsics.areEqual(this.createdAt, that.createdAt) && Intrinsics.areEqual(this.deliveredAt, that.deliveredAt) && Intrinsics.areEqual(this.readAt, that.readAt) && Intrinsics.areEqual(this.image, that.image);
    }

    public final int hashCode() {
        // Starts from id.hashCode() * 31, so id must be non-null here even though equals accepts a
        // null id. Each later string is folded in through HashUtils.combine with 31, in the order
        // senderId, recipientId, body, createdAt, deliveredAt, readAt. The image hash is added
        // last without a multiplier, and counts as 0 when there is no image.
        int hash = HashUtils.combine(this.readAt, HashUtils.combine(this.deliveredAt, HashUtils.combine(this.createdAt, HashUtils.combine(this.body, HashUtils.combine(this.recipientId, HashUtils.combine(this.senderId, this.id.hashCode() * 31, 31), 31), 31), 31), 31), 31);
        ChatImageAttachment imageAttachment = this.image;
        return hash + (imageAttachment == null ? 0 : imageAttachment.hashCode());
    }

    public final String toString() {
        return "PrivateMessage(id=" + this.id + ", senderId=" + this.senderId + ", recipientId=" + this.recipientId
                + ", body=" + this.body + ", createdAt=" + this.createdAt + ", deliveredAt=" + this.deliveredAt
                + ", readAt=" + this.readAt + ", image=" + this.image + ")";
    }
}
