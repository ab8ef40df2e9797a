/*
 * Holds one public text message as a value: id, sender, body, creation time as text and an
 * optional image attachment, with equals, hashCode and toString covering all five fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class PublicTextMessage {
    public final String id;
    public final ChannelOccupant sender;
    public final String body;
    public final String createdAt;
    /**
     * May be null; hashCode counts a null image as 0, and equals treats two null images as equal.
     */
    public final ChatImageAttachment image;

    /**
     * Only the image may safely be null. hashCode calls hashCode on id, sender, body and
     * createdAt, so a null in any of them throws NullPointerException.
     */
    public PublicTextMessage(String id, ChannelOccupant sender, String body, String createdAt, ChatImageAttachment chatImageAttachment) {
        this.id = id;
        this.sender = sender;
        this.body = body;
        this.createdAt = createdAt;
        this.image = chatImageAttachment;
    }

    @Override
    public String toString() {
        return "PublicTextMessage(id=" + this.id + ", sender=" + this.sender + ", body=" + this.body + ", createdAt=" + this.createdAt + ", image=" + this.image + ")";
    }

    @Override
    public int hashCode() {
        // Fields enter in declaration order, each step multiplying by 31, so swapping two fields'
        // values changes the hash.
        int hash = this.id.hashCode() * 31;
        int hash2 = (this.sender.hashCode() + hash) * 31;
        int hash3 = (hash2 + this.body.hashCode()) * 31;
        int hash4 = (hash3 + this.createdAt.hashCode()) * 31;
        ChatImageAttachment chatImageAttachment = this.image;
        return hash4 + (chatImageAttachment == null ? 0 : chatImageAttachment.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PublicTextMessage)) {
            return false;
        }
        PublicTextMessage publicTextMessage = (PublicTextMessage) obj;
        if (!Intrinsics.areEqual(this.id, publicTextMessage.id) || !Intrinsics.areEqual(this.sender, publicTextMessage.sender) || !Intrinsics.areEqual(this.body, publicTextMessage.body) || !Intrinsics.areEqual(this.createdAt, publicTextMessage.createdAt) || !Intrinsics.areEqual(this.image, publicTextMessage.image)) {
            return false;
        }
        return true;
    }
}
