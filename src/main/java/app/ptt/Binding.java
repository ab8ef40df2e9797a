/*
 * Immutable value pairing a non-null url with an int fallback and a circular flag, with equality
 * and hashing over all three fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class Binding {
    public final boolean circular;
    public final int fallback;

    public final String url;

    public Binding(String url, int fallback, boolean circular) {
        // Fails fast when url is null. hashCode relies on this, because it calls url.hashCode()
        // without a null check.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.fallback = fallback;
        this.circular = circular;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Binding) {
            Binding binding = (Binding) obj;
            if (Intrinsics.areEqual(this.url, binding.url) && this.fallback == binding.fallback && this.circular == binding.circular) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Worked example: with url hash h, fallback 2 and circular true, the result is
        // (h*31+2)*31+1231. The int arithmetic wraps silently on overflow.
        return ((((this.url.hashCode() * 31) + this.fallback) * 31) + (this.circular ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        return "Binding(url=" + this.url + ", fallback=" + this.fallback + ", circular=" + this.circular + ")";
    }
}
