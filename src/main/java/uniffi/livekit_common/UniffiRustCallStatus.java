package uniffi.livekit_common;

import com.sun.jna.Structure;

/**
 * The layout must match the native status struct: a one-byte code, then the error buffer.
 */
@Structure.FieldOrder({"code", "error_buf"})
public class UniffiRustCallStatus extends Structure {
    public byte code;
    public RustBuffer.ByValue error_buf = new RustBuffer.ByValue();

    // Code 0 means success, 1 an error and 2 a panic.
    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final boolean isError() {
        return this.code == 1;
    }

    public final boolean isPanic() {
        return this.code == 2;
    }

    public static final class ByValue extends UniffiRustCallStatus implements Structure.ByValue {
    }
}
