/*
 * Converter contract: size and write values into buffers, and read or lift them back.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;

public interface FfiConverter {
    long allocationSize(Object value);

    void write(Object value, ByteBuffer buf);

    Object lift(RustBuffer.ByValue buf);

    Object read(ByteBuffer buf);
}
