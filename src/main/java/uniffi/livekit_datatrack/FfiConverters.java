/*
 * Static helpers that move one value across the native boundary in a RustBuffer using an
 * FfiConverterType. lift reads a value out of a buffer and frees the buffer whether or not reading
 * succeeds. lower allocates a buffer, writes the value and returns it, freeing it only if writing
 * fails.
 */
package uniffi.livekit_datatrack;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FfiConverters {
    public static Object lift(FfiConverterType ffiConverterType, RustBuffer.ByValue byValue) {
        ByteBuffer byteBuffer = byValue.asByteBuffer();
        try {
            Object obj = ffiConverterType.read(byteBuffer);
            // The converter must consume every byte; leftover bytes mean the reader and writer
            // disagree on layout.
            if (byteBuffer.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return obj;
        } finally {
            RustBuffer.Companion.getClass();
            RustBufferHelper.free(byValue);
        }
    }

    public static RustBuffer.ByValue lower(FfiConverterType ffiConverterType, Object obj) {
        RustBufferHelper rustBufferHelper = RustBuffer.Companion;
        long allocationSize = ffiConverterType.allocationSize(obj);
        rustBufferHelper.getClass();
        RustBuffer.ByValue allocated = RustBufferHelper.allocate(allocationSize);
        try {
            Pointer pointer = allocated.data;
            ByteBuffer byteBuffer = pointer.getByteBuffer(0L, allocated.capacity).order(ByteOrder.BIG_ENDIAN);
            ffiConverterType.write(obj, byteBuffer);
            // len is the count of bytes actually written, which can be below capacity; for
            // example, capacity 16 with 12 bytes written gives len 12.
            allocated.writeField("len", Long.valueOf(byteBuffer.position()));
            return allocated;
        } catch (Throwable th) {
            RustBuffer.Companion.getClass();
            RustBufferHelper.free(allocated);
            throw th;
        }
    }
}
