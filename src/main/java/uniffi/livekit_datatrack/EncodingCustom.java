/*
 * Value type for a free-form encoding name, compared by content: two instances with equal messages
 * are equal and hash alike.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

/**
 * Encoding variant with wire tag 9, carrying its own name as message.
 */
public final class EncodingCustom extends Encoding {
    public final String message;

    public EncodingCustom(String message) {
        // A null message is rejected here, which lets hashCode call message.hashCode without a
        // check.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof EncodingCustom) && Intrinsics.areEqual(this.message, ((EncodingCustom) obj).message);
    }

    public final int hashCode() {
        return this.message.hashCode();
    }

    public final String toString() {
        return "EncodingCustom(message=" + this.message + ")";
    }
}
