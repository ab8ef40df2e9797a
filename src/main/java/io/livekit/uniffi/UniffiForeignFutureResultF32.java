/*
 * Packs a float result together with its call status into one JNA structure, so native code
 * receives the value and the outcome as a single record.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

/**
 * Field order fixes the native layout: returnValue first, then callStatus.
 */
@Structure.FieldOrder({"returnValue", "callStatus"})
public class UniffiForeignFutureResultF32 extends Structure {

    public float returnValue;
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultF32() {
        // The default zeroes the value and allocates a fresh status, so callStatus is never null
        // after default construction.
        this(0f, new UniffiRustCallStatus.ByValue());
    }

    public UniffiForeignFutureResultF32(float returnValue, UniffiRustCallStatus.ByValue callStatus) {
        super();
        this.returnValue = returnValue;
        this.callStatus = callStatus;
    }

    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultF32 other) {
        this.returnValue = other.returnValue;
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultF32 implements Structure.ByValue {
        public UniffiByValue() {
            this(0f, new UniffiRustCallStatus.ByValue());
        }

        public UniffiByValue(float returnValue, UniffiRustCallStatus.ByValue callStatus) {
            super(returnValue, callStatus);
        }
    }
}
