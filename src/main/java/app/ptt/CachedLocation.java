/*
 * Value holder pairing a possibly null JSON location with a long timestamp, equal only when both
 * match.
 */
package app.ptt;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

// A location together with the time it was loaded.
public final class CachedLocation {
    public final JSONObject location;
    public final long loadedAt;

    public CachedLocation(final JSONObject location, final long loadedAt) {
        this.location = location;
        this.loadedAt = loadedAt;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedLocation)) {
            return false;
        }
        final CachedLocation cachedLocation = (CachedLocation)o;
        return Intrinsics.areEqual(this.location, cachedLocation.location) && this.loadedAt == cachedLocation.loadedAt;
    }

    @Override
    public int hashCode() {
        final JSONObject location = this.location;
        int n = 0;
        // A null location contributes 0 to the hash.
        if (location == null) {
            n = 0;
        }
        else {
            n = location.hashCode();
        }
        final long loadedAt = this.loadedAt;
        // Folds the timestamp like Long.hashCode by xoring its high and low 32-bit halves; for
        // loadedAt = 2^32 + 5 that gives (int)(2^32 + 4) = 4, which is added to 31 times the
        // location hash.
        return n * 31 + (int)(loadedAt ^ loadedAt >>> 32);
    }

    @Override
    public String toString() {
        return "Cached(location=" + this.location + ", loadedAt=" + this.loadedAt + ')';
    }
}
