/*
 * JNA structure that a native call fills with its outcome: code 0 means success, 1 an error and 2
 * a panic, with error_buf holding error data. Any other code satisfies none of the three checks.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Structure;

@Structure.FieldOrder({"code", "error_buf"})
public class UniffiRustCallStatus extends Structure {
    public static final UniffiEmptyMarker Companion = new UniffiEmptyMarker();
    public byte code;
    public RustBuffer.ByValue error_buf;

    public UniffiRustCallStatus() {
        this.error_buf = new RustBuffer.ByValue();
    }

    public final boolean isError() {
        return this.code == 1;
    }

    public final boolean isPanic() {
        return this.code == 2;
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }

    public static final class ByValue extends UniffiRustCallStatus implements Structure.ByValue {
    }
}
