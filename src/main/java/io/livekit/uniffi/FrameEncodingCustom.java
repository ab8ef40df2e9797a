/*
 * A frame encoding whose equality, hash and text all come from its name alone.
 */
package io.livekit.uniffi;

import kotlin.jvm.internal.Intrinsics;

/**
 * Frame encoding variant with wire tag 9, carrying its own name.
 */
public final class FrameEncodingCustom extends FrameEncoding {
    public final String value;

    public FrameEncodingCustom(String value) {
        // A null name fails here, so value is never null and hashCode needs no null check.
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal names mean equal values, for example two FrameEncodingCustom("x"); a singleton
        // variant never equals a custom one.
        return (obj instanceof FrameEncodingCustom) && Intrinsics.areEqual(this.value, ((FrameEncodingCustom) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "FrameEncodingCustom(value=" + this.value + ")";
    }
}
