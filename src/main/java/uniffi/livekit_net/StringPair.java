/*
 * Mutable key and value pair compared by content: pairs with equal keys and equal values are
 * equal.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;

/**
 * One header or attribute: a key and its value.
 */
public final class StringPair {
    public String key;
    public String value;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringPair)) {
            return false;
        }
        StringPair other = (StringPair) obj;
        return Intrinsics.areEqual(this.key, other.key) && Intrinsics.areEqual(this.value, other.value);
    }

    public final int hashCode() {
        // The hash is key hash times 31 plus value hash, so both fields must be non-null first;
        // key "a" with value "b" gives 97*31+98 = 3105.
        return this.value.hashCode() + (this.key.hashCode() * 31);
    }

    public final String toString() {
        return "StringPair(key=" + this.key + ", value=" + this.value + ")";
    }
}
