/*
 * Holds a 32-bit int result and its call status as a JNA structure, letting native code receive
 * the value and its outcome together.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * JNA places returnValue before callStatus in memory following this annotation.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultI32 extends Structure {

    public int returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    // Starts with value 0 and a newly allocated status object, so a default instance has no null
    // field.
    public UniffiForeignFutureResultI32() {
        this(0, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultI32(int returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultI32 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultI32 implements Structure.ByValue {
        public UniffiByValue() {
            this(0, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(int returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
