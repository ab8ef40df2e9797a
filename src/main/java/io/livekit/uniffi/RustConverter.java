/*
 * Converter contract: allocationSize bounds what write emits, read undoes write, and lift decodes
 * a whole RustBuffer.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

public interface RustConverter {
    long allocationSize(Object obj);

    Object lift(RustBuffer.ByValue byValue);

    Object read(ByteBuffer byteBuffer);

    void write(Object obj, ByteBuffer byteBuffer);
}
