/*
 * Immutable value record for a selected chat message. It pairs the message's identifiers,
 * timestamp, text forms and author with the LinearLayout row that displays it. Equality and
 * hashing cover all nine fields, including the row view.
 */
package app.ptt;

import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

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
        // key, id, createdAt, rawText and user are checked non-null here; scope, viewerId, text
        // and row are not checked.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(createdAt, "createdAt");
        Intrinsics.checkNotNullParameter(rawText, "rawText");
        Intrinsics.checkNotNullParameter(user, "user");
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
        // viewerId goes through the null-safe areEqual. scope, text and row are compared by
        // calling equals on this object's own values, so those three must be non-null for a
        // result. row uses the view's own equals, which for Android views is identity.
        return Intrinsics.areEqual(this.key, selectedChatMessage.key) && Intrinsics.areEqual(this.id, selectedChatMessage.id) && this.scope.equals(selectedChatMessage.scope) && Intrinsics.areEqual(this.viewerId, selectedChatMessage.viewerId) && Intrinsics.areEqual(this.createdAt, selectedChatMessage.createdAt) && this.text.equals(selectedChatMessage.text) && Intrinsics.areEqual(this.rawText, selectedChatMessage.rawText) && Intrinsics.areEqual(this.user, selectedChatMessage.user) && this.row.equals(selectedChatMessage.row);
    }

    public final int hashCode() {
        // The fields are combined with the usual multiplier of 31. A null viewerId contributes 0,
        // and row's hash is added last without a further multiply.
        int hash = ((this.key.hashCode() * 31 + this.id.hashCode()) * 31 + this.scope.hashCode()) * 31;
        String viewerId = this.viewerId;
        return this.row.hashCode() + ((this.user.hashCode() + ((((hash + (viewerId == null ? 0 : viewerId.hashCode())) * 31 + this.createdAt.hashCode()) * 31 + this.text.hashCode()) * 31 + this.rawText.hashCode()) * 31) * 31);
    }

    public final String toString() {
        return "SelectedChatMessage(key=" + this.key + ", id=" + this.id + ", scope=" + this.scope + ", viewerId=" + this.viewerId + ", createdAt=" + this.createdAt + ", text=" + this.text + ", rawText=" + this.rawText + ", user=" + this.user + ", row=" + this.row + ")";
    }
}
