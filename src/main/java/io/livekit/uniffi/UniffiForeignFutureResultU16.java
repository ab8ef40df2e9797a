/*
 * Carries an unsigned 16-bit result in a signed Java short alongside its call status, as a JNA
 * structure with a by-value form for direct passing.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * Field order fixes the native layout and must match the native struct.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultU16 extends Structure {

    // Values above 32767 read as negative: 65535 appears as -1, and Short.toUnsignedInt(-1) gives
    // back 65535.
    public short returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultU16() {
        this((short) 0, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultU16(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultU16 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultU16 implements Structure.ByValue {
        public UniffiByValue() {
            this((short) 0, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
