/*
 * Immutable pair of a content object and an id whose equality, hash and text form all come from
 * both fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class Binding2 {
    public final Object content;
    public final String id;

    public Binding2(Object content, String id) {
        this.id = id;
        this.content = content;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Binding2)) {
            return false;
        }
        Binding2 binding2 = (Binding2) other;
        if (!Intrinsics.areEqual(this.id, binding2.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.content, binding2.content)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 × id hash + content hash; unlike equals, this needs both fields to be
        // non-null.
        return this.content.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Binding(id=" + this.id + ", content=" + this.content + ")";
    }
}
