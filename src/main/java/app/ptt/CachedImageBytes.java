/*
 * Holds image bytes together with a flag saying whether the image is animated.
 */
package app.ptt;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class CachedImageBytes {
    public final boolean animated;
    public final byte[] bytes;

    @Override
    public final int hashCode() {
        // Hashes the array contents, then mixes in the flag using the 1231/1237 values that
        // Boolean.hashCode uses.
        return Arrays.hashCode(this.bytes) * 31 + (this.animated ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "CachedImageBytes(bytes=" + Arrays.toString(this.bytes) + ", animated=" + this.animated + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CachedImageBytes)) {
            return false;
        }
        CachedImageBytes imageBytes = (CachedImageBytes) other;
        // Intrinsics.areEqual on arrays falls back to array equals, which is identity, so two
        // instances are equal only when they share the same array and the same flag.
        return Intrinsics.areEqual(this.bytes, imageBytes.bytes) && this.animated == imageBytes.animated;
    }

    public CachedImageBytes(byte[] bArr, boolean z) {
        this.bytes = bArr;
        this.animated = z;
    }
}
