/*
 * Moves values across the native boundary through a converter. lowerIntoBuffer sizes, allocates
 * and fills a new RustBuffer, and liftFromBuffer reads a value out of one and frees it on every
 * path. A converter's allocationSize must never be below what its write emits.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConverterUtils {

    /**
     * Rejects a null buffer, then leaves both decoding and freeing to the converter's own lift.
     */
    public static Object liftValue(RustConverterSpec converter, RustBuffer.ByValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return converter.lift(value);
    }

    public static Object liftFromBuffer(RustConverterSpec converter, RustBuffer.ByValue rbuf) {
        Intrinsics.checkNotNullParameter(rbuf, "rbuf");
        ByteBuffer buf = rbuf.asByteBuffer();
        Intrinsics.checkNotNull(buf);
        try {
            Object lift = converter.read(buf);
            // Every byte must be consumed, because leftover bytes mean the reader and the writer
            // disagree on the layout.
            if (buf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return lift;
        } finally {
            RustBuffer.Companion.getClass();
            RustBufferCompanion.free(rbuf);
        }
    }

    public static RustBuffer.ByValue lowerIntoBuffer(RustConverterSpec converter, Object value) {
        RustBufferCompanion companion = RustBuffer.Companion;
        long size = converter.allocationSize(value);
        companion.getClass();
        RustBuffer.ByValue buffer = RustBufferCompanion.alloc(size);
        try {
            Pointer data = buffer.data;
            Intrinsics.checkNotNull(data);
            // The view spans the full allocated capacity and is big-endian, so a converter's
            // putInt writes the most significant byte first.
            ByteBuffer byteBuffer = data.getByteBuffer(0L, buffer.capacity).order(ByteOrder.BIG_ENDIAN);
            converter.write(value, byteBuffer);
            // len records the bytes actually written, which can be less than capacity: ["ab"]
            // through StringListConverter reserves (2*3+4)+4 = 14 bytes but writes 4+4+2 = 10, so
            // len is 10.
            buffer.writeField("len", (Object) Long.valueOf((long) byteBuffer.position()));
            return buffer;
        } catch (Throwable th) {
            RustBuffer.Companion.getClass();
            // On any failure the new buffer is freed before rethrowing; on success the caller owns
            // it.
            RustBufferCompanion.free(buffer);
            throw th;
        }
    }
}
