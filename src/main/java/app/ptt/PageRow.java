/*
 * Immutable row value holding an id, content, an optional creation time and a creator function,
 * with equality, hashing and text over all four fields.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PageRow {
    public final Object content;
    public final Function0 creator;
    public final String createdAt;
    public final String rowId;

    /**
     * Creates a row with no createdAt.
     */
    public PageRow(String id, Object content, Function0 creator) {
        this(id, content, null, creator);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageRow)) {
            return false;
        }
        PageRow row = (PageRow) other;
        if (!Intrinsics.areEqual(this.rowId, row.rowId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, row.content)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, row.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.creator, row.creator)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the order equals checks them, multiplying by 31 at each step; a
        // null createdAt contributes 0.
        int hash = this.rowId.hashCode() * 31;
        int hash1 = (this.content.hashCode() + hash) * 31;
        String createdAt = this.createdAt;
        int hash2 = (hash1 + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        return this.creator.hashCode() + hash2;
    }

    @Override
    public final String toString() {
        // The creator is labelled create in the text.
        return "Row(id=" + this.rowId + ", content=" + this.content + ", createdAt=" + this.createdAt + ", create=" + this.creator + ")";
    }

    public PageRow(String id, Object content, String createdAt, Function0 creator) {
        // id and content are checked for null; createdAt is optional.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(content, "content");
        this.rowId = id;
        this.content = content;
        this.createdAt = createdAt;
        this.creator = creator;
    }
}
