/*
 * Immutable value holding a channel's slug, code and name, with equality, hashing and a string
 * form over all three fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class HomeChannel {
    public final String slug;
    public final String code;
    public final String name;
    public HomeChannel(String slug, String code, String name) {
        super();
        // Only code is checked for null here.
        Intrinsics.checkNotNullParameter(code, "code");
        this.slug = slug;
        this.code = code;
        this.name = name;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HomeChannel)) return false;
        HomeChannel data = (HomeChannel)obj;
        if (!Intrinsics.areEqual(this.slug, data.slug)) return false;
        if (!Intrinsics.areEqual(this.code, data.code)) return false;
        if (!Intrinsics.areEqual(this.name, data.name)) return false;
        return true;
    }

    @Override public final int hashCode() {
        // Combines the three hashes as (slug * 31 + code) * 31 + name, so equal instances hash
        // alike.
        return ((this.slug.hashCode() * 31 + this.code.hashCode()) * 31 + this.name.hashCode());
    }

    @Override public final String toString() {
        StringBuilder builder = new StringBuilder("HomeChannel(slug=").append(this.slug)
                .append(", code=").append(this.code).append(", name=");
        builder.append(this.name);
        builder.append(")");
        return builder.toString();
    }
}
