/*
 * Mirrors a native struct that holds a 16-bit result followed by a call status, for JNA to read or
 * write. The ByValue subclass is the form passed by value instead of by pointer.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU16 extends Structure {
    // A Java short is signed, so a native 16-bit value of 40000 reads here as -25536; masking with
    // 0xFFFF gives 40000 back.
    public short returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultU16() {
        this((short)0, new UniffiRustCallStatus.ByValue());
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU16 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU16 implements Structure.ByValue {
        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue() {
            this((short)0, new UniffiRustCallStatus.ByValue());
        }
    }
}
