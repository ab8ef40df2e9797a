/*
 * JNA structure holding a 64-bit long return value followed by a call status. The fields are laid
 * out in the annotation's order, which must match the native struct. The nested UniffiByValue
 * variant implements Structure.ByValue, so JNA passes it as the struct itself rather than as a
 * pointer.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU64 extends Structure {
    public long returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU64() {
        // Mask 3 sets both bits, so the nulls passed here are ignored: returnValue becomes 0 and
        // callStatus becomes a new empty status.
        this(0L, null, 3, null);
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU64 uniffiForeignFutureResultU64) {
        // Copies field values; callStatus is shared by reference, not copied.
        this.returnValue = uniffiForeignFutureResultU64.returnValue;
        this.callStatus = uniffiForeignFutureResultU64.callStatus;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public UniffiForeignFutureResultU64(long returnValue, UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 2 keeps the given returnValue but replaces the status with a new one.
        this((mask & 1) != 0 ? 0L : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
    }

    public UniffiForeignFutureResultU64(long returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU64 implements Structure.ByValue {
        public UniffiByValue() {
            this(0L, null, 3, null);
        }

        public UniffiByValue(long returnValue, UniffiRustCallStatus.ByValue byValue, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this((mask & 1) != 0 ? 0L : returnValue, (mask & 2) != 0 ? new UniffiRustCallStatus.ByValue() : byValue);
        }

        public UniffiByValue(long returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
