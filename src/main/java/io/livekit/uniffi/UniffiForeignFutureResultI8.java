/*
 * Holds a single-byte result with its call status in a JNA structure, with a by-value form for
 * passing the record directly across the native boundary.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * The annotation fixes memory order: the byte value, then the status.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultI8 extends Structure {

    public byte returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultI8() {
        this((byte) 0, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultI8(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultI8 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    // By-value variant: JNA passes the struct's bytes directly rather than a pointer to them.
    public static final class UniffiByValue extends UniffiForeignFutureResultI8 implements Structure.ByValue {
        public UniffiByValue() {
            this((byte) 0, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(byte returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
