/*
 * JNA structure holding an 8-bit byte return value followed by a call status. The fields are laid
 * out in the annotation's order, which must match the native struct. The nested UniffiByValue
 * variant implements Structure.ByValue, so JNA passes it as the struct itself rather than as a
 * pointer.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU8 extends Structure {
    public byte returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU8() {
        // Mask 3 sets both bits, so the nulls passed here are ignored: returnValue becomes 0 and
        // callStatus becomes a new empty status.
        this((byte) 0, null, 3, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU8 uniffiForeignFutureResultU8) {
        // Copies field values; callStatus is shared by reference, not copied.
        this.returnValue = uniffiForeignFutureResultU8.returnValue;
        this.callStatus = uniffiForeignFutureResultU8.callStatus;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public UniffiForeignFutureResultU8(byte returnValue, UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 1 zeroes returnValue but keeps the given status.
        this((mask & 1) != 0 ? (byte) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
    }

    public UniffiForeignFutureResultU8(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU8 implements Structure.ByValue {
        public UniffiByValue() {
            this((byte) 0, null, 3, null);
        }

        public UniffiByValue(byte returnValue, UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? (byte) 0 : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
        }

        public UniffiByValue(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
