/*
 * Value key made of a generation counter, a channel slug and a monitor flag. Two keys are equal
 * only when all three match, and the hash mixes the same three fields.
 */
package app.ptt;

import java.util.Objects;

public final class ScopeKey {
    public final long generation;
    public final String slug;
    public final boolean monitor;

    public ScopeKey(long generation, String slug, boolean monitor) {
        this.slug = slug;
        this.generation = generation;
        this.monitor = monitor;
    }

    public boolean equals(Object x) {
        ScopeKey s;
        if (this == x) {
            return true;
        }
        if (!(x instanceof ScopeKey)) {
            return false;
        }
        s = (ScopeKey) x;
        return this.generation == s.generation && Objects.equals(this.slug, s.slug) && this.monitor == s.monitor;
    }

    public int hashCode() {
        // slug must be non-null for hashing, although equals accepts null slugs.
        return ((this.slug.hashCode() + Long.hashCode(this.generation) * 31) * 31) + Boolean.hashCode(this.monitor);
    }

    public String toString() {
        return "Scope(generation=" + this.generation + ", slug=" + this.slug + ", monitor=" + this.monitor + ')';
    }
}
