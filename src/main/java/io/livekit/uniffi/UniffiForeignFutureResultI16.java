/*
 * Holds a 16-bit short result and its call status as a JNA structure for native code, with a
 * by-value variant used when the record is passed directly.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * The listed order is the native memory order and has to match the struct on the native side.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultI16 extends Structure {

    public short returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultI16() {
        this((short) 0, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultI16(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultI16 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    // Structure.ByValue makes JNA copy the struct's contents into the call instead of passing a
    // pointer to it.
    public static final class UniffiByValue extends UniffiForeignFutureResultI16 implements Structure.ByValue {
        public UniffiByValue() {
            this((short) 0, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(short returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
