/*
 * Immutable value holder for a chat image target: scope, viewer, an integer epoch, token, draft
 * text and an optional quoted ParsedBody. Equality, hashing and toString cover all six fields, so
 * two targets built from the same values match as map or set keys.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class ChatImageTarget {
    public final String scope;
    public final String viewer;
    public final int epoch;
    public final String token;
    public final String draft;
    public final ParsedBody quote;

    /**
     * Null viewer, token or draft throws here at construction. Scope and quote may be null, and
     * equals and hashCode handle that case.
     */
    public ChatImageTarget(String scope, String viewer, int epoch, String token, String draft, ParsedBody quote) {
        Intrinsics.checkNotNullParameter(viewer, "viewer");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(draft, "draft");
        this.scope = scope;
        this.viewer = viewer;
        this.epoch = epoch;
        this.token = token;
        this.draft = draft;
        this.quote = quote;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatImageTarget)) {
            return false;
        }
        ChatImageTarget chatImageTarget = (ChatImageTarget) obj;
        // Fields are compared in declaration order, and the first mismatch returns false. areEqual
        // treats two nulls as equal, so two targets with null scope and null quote can still be
        // equal.
        if (!Intrinsics.areEqual(this.scope, chatImageTarget.scope)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.viewer, chatImageTarget.viewer)) {
            return false;
        }
        if (this.epoch != chatImageTarget.epoch) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, chatImageTarget.token)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.draft, chatImageTarget.draft)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.quote, chatImageTarget.quote)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chain in field order. A null scope or quote adds 0, and
        // epoch is added as its raw int. Overflow wraps silently, as int arithmetic does.
        int hashCode = (((((this.scope == null ? 0 : this.scope.hashCode()) * 31 + this.viewer.hashCode()) * 31 + this.epoch) * 31 + this.token.hashCode()) * 31 + this.draft.hashCode()) * 31;
        ParsedBody replyTarget = this.quote;
        return hashCode + (replyTarget == null ? 0 : replyTarget.hashCode());
    }

    @Override
    public final String toString() {
        return "ChatImageTarget(scope=" + this.scope + ", viewer=" + this.viewer + ", epoch=" + this.epoch + ", token=" + this.token + ", draft=" + this.draft + ", quote=" + this.quote + ')';
    }
}
