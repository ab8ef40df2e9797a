package app.ptt;

import android.widget.LinearLayout;

/**
 * Holds one selected chat row together with its view. The row is part of equals and hashCode, and
 * views compare by identity, so equal data in different rows counts as different.
 */
public final class SelectedChatMessage {
    public final String createdAt;
    public final String id;
    public final String key;
    public final String rawText;
    public final LinearLayout row;
    public final String scope;
    public final String text;
    public final ChannelOccupant user;
    public final String viewerId;

    public SelectedChatMessage(String key, String id, String scope, String viewerId, String createdAt, String text, String rawText, ChannelOccupant user, LinearLayout row) {
        b5.i_2.e(key, "key");
        b5.i_2.e(id, "id");
        b5.i_2.e(createdAt, "createdAt");
        b5.i_2.e(rawText, "rawText");
        b5.i_2.e(user, "user");
        this.key = key;
        this.id = id;
        this.scope = scope;
        this.viewerId = viewerId;
        this.createdAt = createdAt;
        this.text = text;
        this.rawText = rawText;
        this.user = user;
        this.row = row;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectedChatMessage)) {
            return false;
        }
        SelectedChatMessage selectedChatMessage = (SelectedChatMessage) other;
        // scope, text and row are dereferenced directly, so comparing a message in which any of
        // them is null throws NullPointerException.
        return b5.i_2.a(this.key, selectedChatMessage.key) && b5.i_2.a(this.id, selectedChatMessage.id) && this.scope.equals(selectedChatMessage.scope) && b5.i_2.a(this.viewerId, selectedChatMessage.viewerId) && b5.i_2.a(this.createdAt, selectedChatMessage.createdAt) && this.text.equals(selectedChatMessage.text) && b5.i_2.a(this.rawText, selectedChatMessage.rawText) && b5.i_2.a(this.user, selectedChatMessage.user) && this.row.equals(selectedChatMessage.row);
    }

    public final int hashCode() {
        int hash = c.b_2.e(this.scope, c.b_2.e(this.id, this.key.hashCode() * 31, 31), 31);
        String viewerId = this.viewerId;
        // A null viewerId hashes to 0. Every field compared in equals is mixed in, so equal
        // messages hash alike.
        return this.row.hashCode() + ((this.user.hashCode() + c.b_2.e(this.rawText, c.b_2.e(this.text, c.b_2.e(this.createdAt, (hash + (viewerId == null ? 0 : viewerId.hashCode())) * 31, 31), 31), 31)) * 31);
    }

    public final String toString() {
        return "SelectedChatMessage(key=" + this.key + ", id=" + this.id + ", scope=" + this.scope + ", viewerId=" + this.viewerId + ", createdAt=" + this.createdAt + ", text=" + this.text + ", rawText=" + this.rawText + ", user=" + this.user + ", row=" + this.row + ")";
    }
}
