/*
 * Converter contract: size a value, write it, read it, or lift it from a RustBuffer.
 */
package uniffi.livekit_net;

import java.nio.ByteBuffer;

public interface FfiConverter {
    long allocationSize(Object value);

    Object lift(RustBuffer.ByValue buf);

    Object read(ByteBuffer buffer);

    void write(Object value, ByteBuffer buffer);
}
