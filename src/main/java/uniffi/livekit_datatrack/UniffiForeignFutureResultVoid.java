/*
 * JNA structure holding only a call status, for results with no return value. The nested
 * UniffiByValue variant implements Structure.ByValue, so JNA passes it as the struct itself rather
 * than as a pointer.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"callStatus"})
public class UniffiForeignFutureResultVoid extends Structure {
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultVoid() {
        // Mask 1 sets the only bit, so the null argument is replaced by a new empty status.
        this(null, 1, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultVoid uniffiForeignFutureResultVoid) {
        // Copies the status reference, so both structures then share one status object.
        this.callStatus = uniffiForeignFutureResultVoid.callStatus;
    }

    // A set bit 1 in mask replaces the argument with its default value.
    public UniffiForeignFutureResultVoid(UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
    }

    public UniffiForeignFutureResultVoid(UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.callStatus = callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultVoid implements Structure.ByValue {
        public UniffiByValue() {
            this(null, 1, null);
        }

        public UniffiByValue(UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
        }

        public UniffiByValue(UniffiRustCallStatus.ByValue callStatus) {
            super(callStatus);
        }
    }
}
