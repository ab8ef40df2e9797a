/*
 * Mirrors a native struct that carries only a call status, for results that have no value. JNA
 * lays it out with that single field, and the ByValue subclass is the form passed by value.
 */
package uniffi.livekit_net;

import com.sun.jna.Structure;

@Structure.FieldOrder("callStatus")
public class UniffiForeignFutureResultVoid extends Structure {
    public UniffiRustCallStatus.ByValue callStatus;

    public UniffiForeignFutureResultVoid(UniffiRustCallStatus.ByValue callStatus) {
        this.callStatus = callStatus;
    }

    public UniffiForeignFutureResultVoid() {
        this(new UniffiRustCallStatus.ByValue());
    }

    /**
     * Only the status reference is copied, so both structs then share it.
     */
    public final void uniffiSetValue$livekit_uniffi_android_release(UniffiForeignFutureResultVoid other) {
        this.callStatus = other.callStatus;
    }

    public static final class UniffiByValue extends UniffiForeignFutureResultVoid implements Structure.ByValue {
        public UniffiByValue(UniffiRustCallStatus.ByValue callStatus) {
            super(callStatus);
        }

        public UniffiByValue() {
            this(new UniffiRustCallStatus.ByValue());
        }
    }
}
