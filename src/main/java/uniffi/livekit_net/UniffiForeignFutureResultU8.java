/*
 * Mirrors a native struct that holds an 8-bit result followed by a call status, for JNA to read or
 * write. The ByValue subclass is the form passed by value instead of by pointer.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU8 extends Structure {
    // A Java byte is signed, so a native value of 200 reads here as -56, and masking with 0xFF
    // gives 200 back. The memory layout is the same as the I8 result struct.
    public byte returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU8(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultU8() {
        this((byte)0, new UniffiRustCallStatus.ByValue());
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU8 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU8 implements Structure.ByValue {
        public UniffiByValue(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue() {
            this((byte)0, new UniffiRustCallStatus.ByValue());
        }
    }
}
