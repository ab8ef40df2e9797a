package app.ptt;

/**
 * Value holder for a chat image target. equals and hashCode both cover all six fields, so
 * instances with equal fields are interchangeable as map or set keys.
 */
public final class ChatImageTarget {
    public final String scope;
    public final String viewer;
    public final int epoch;
    public final String token;
    public final String draft;
    public final ReplyTarget quote;

    public ChatImageTarget(String scope, String viewer, int epoch, String token, String draft, ReplyTarget quote) {
        b5.i_2.e(viewer, "viewer");
        b5.i_2.e(token, "token");
        b5.i_2.e(draft, "draft");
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
        if (!b5.i_2.a(this.scope, chatImageTarget.scope)) {
            return false;
        }
        if (!b5.i_2.a(this.viewer, chatImageTarget.viewer)) {
            return false;
        }
        if (this.epoch != chatImageTarget.epoch) {
            return false;
        }
        if (!b5.i_2.a(this.token, chatImageTarget.token)) {
            return false;
        }
        if (!b5.i_2.a(this.draft, chatImageTarget.draft)) {
            return false;
        }
        if (!b5.i_2.a(this.quote, chatImageTarget.quote)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31, in the same order that equals compares them.
        int hashCode = c.b_2.e(this.draft, c.b_2.e(this.token, (c.b_2.e(this.viewer, this.scope.hashCode() * 31, 31) + this.epoch) * 31, 31), 31);
        ReplyTarget replyTarget = this.quote;
        // A null quote adds 0 to the hash, so two targets that differ only by having no quote hash
        // alike.
        return hashCode + (replyTarget == null ? 0 : replyTarget.hashCode());
    }

    @Override
    public final String toString() {
        return "ChatImageTarget(scope=" + this.scope + ", viewer=" + this.viewer + ", epoch=" + this.epoch + ", token=" + this.token + ", draft=" + this.draft + ", quote=" + this.quote + ')';
    }
}
