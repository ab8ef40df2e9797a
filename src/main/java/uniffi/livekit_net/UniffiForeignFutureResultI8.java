/*
 * Mirrors a native struct that holds a signed 8-bit result followed by a call status, so JNA can
 * read or write it in native memory. The nested ByValue subclass is the form JNA passes by value
 * instead of by pointer.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultI8 extends Structure {
    public byte returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultI8(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultI8() {
        this((byte)0, new UniffiRustCallStatus.ByValue());
    }

    // Copies both fields by reference, so this struct and other then share one status object.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultI8 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultI8 implements Structure.ByValue {
        public UniffiByValue(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue() {
            this((byte)0, new UniffiRustCallStatus.ByValue());
        }
    }
}
