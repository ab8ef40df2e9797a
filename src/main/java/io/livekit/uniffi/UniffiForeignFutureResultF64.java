/*
 * Packs a double result with its call status into a JNA structure shared with native code, with a
 * by-value subclass for passing the record directly.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * JNA uses this list as the native field order, so renaming or reordering fields changes the
 * layout.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultF64 extends Structure {

    public double returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultF64() {
        this(0.0, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultF64(double returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    // Copies the value and takes the other instance's callStatus object by reference, so later
    // changes to that status show in both.
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultF64 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultF64 implements Structure.ByValue {
        public UniffiByValue() {
            this(0.0, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(double returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
