/*
 * Mirrors a native struct that holds a 32-bit result followed by a call status, for JNA to read or
 * write. The ByValue subclass is the form passed by value instead of by pointer.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU32 extends Structure {
    // This is held in a signed int, so a native value of 3000000000 reads here as -1294967296;
    // Integer.toUnsignedLong recovers the original value.
    public int returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU32(int returnValue, UniffiRustCallStatus.ByValue callStatus) {
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultU32() {
        this(0, new UniffiRustCallStatus.ByValue());
    }

    // This is a shallow copy, so the status object is then shared with other.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU32 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU32 implements Structure.ByValue {
        public UniffiByValue(int returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }

        public UniffiByValue() {
            this(0, new UniffiRustCallStatus.ByValue());
        }
    }
}
