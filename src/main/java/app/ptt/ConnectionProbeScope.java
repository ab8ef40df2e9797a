/*
 * Immutable key that ties a connection probe to a generation number, a token and a slug; two
 * scopes are equal only when all three match.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionProbeScope {

    /**
     * Compared by value, so scopes from different generations never match even with the same token
     * and slug.
     */
    public final long generation;
    public final String token;
    public final String slug;

    public ConnectionProbeScope(long generation, String token, String slug) {
        this.generation = generation;
        this.token = token;
        this.slug = slug;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionProbeScope)) {
            return false;
        }
        ConnectionProbeScope connectionProbeScope = (ConnectionProbeScope) other;
        if (this.generation != connectionProbeScope.generation) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, connectionProbeScope.token)) {
            return false;
        }
        return Intrinsics.areEqual(this.slug, connectionProbeScope.slug);
    }

    @Override
    public int hashCode() {
        // The generation is folded into 32 bits as Long.hashCode does, and a null token or slug
        // contributes 0, matching the null-tolerant comparison in equals.
        int iHashCode = ((((int) (this.generation ^ (this.generation >>> 32))) * 31) + (this.token == null ? 0 : this.token.hashCode())) * 31;
        String str = this.slug;
        return iHashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConnectionProbeScope(generation=" + this.generation + ", token=" + this.token + ", slug=" + this.slug + ")";
    }
}
