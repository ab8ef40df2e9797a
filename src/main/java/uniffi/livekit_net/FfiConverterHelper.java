/*
 * Shared paths between converters and native RustBuffers. Lifting reads a value from the buffer's
 * bytes, requires every byte consumed and frees the buffer; lowering sizes the value, allocates,
 * writes and records the used length.
 */
package uniffi.livekit_net;

import com.sun.jna.Pointer;
import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FfiConverterHelper {
    /**
     * Delegates to the converter's lift; each converter shown here routes that to
     * liftFromRustBuffer.
     */
    public static Object lift(FfiConverterRustBuffer ffiConverterRustBuffer, RustBuffer.ByValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return ffiConverterRustBuffer.lift(value);
    }

    public static Object liftFromRustBuffer(FfiConverterRustBuffer ffiConverterRustBuffer, RustBuffer.ByValue rbuf) {
        Intrinsics.checkNotNullParameter(rbuf, "rbuf");
        Intrinsics.checkNotNullParameter(rbuf, "rbuf");
        ByteBuffer asByteBuffer = rbuf.asByteBuffer();
        Intrinsics.checkNotNull(asByteBuffer);
        try {
            Object read = ffiConverterRustBuffer.read(asByteBuffer);
            // Leftover bytes mean the reader and writer layouts disagree; the throw is caught
            // below, which still frees the buffer.
            if (asByteBuffer.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            RustBuffer.Companion.getClass();
            RustBufferHelper.freeRustBuffer(rbuf);
            return read;
        } catch (Throwable th) {
            RustBuffer.Companion.getClass();
            RustBufferHelper.freeRustBuffer(rbuf);
            throw th;
        }
    }

    public static RustBuffer.ByValue lowerIntoRustBuffer(FfiConverterRustBuffer ffiConverterRustBuffer, Object value) {
        RustBufferHelper companion = RustBuffer.Companion;
        long allocationSize = ffiConverterRustBuffer.allocationSize(value);
        companion.getClass();
        RustBuffer.ByValue allocRustBuffer = RustBufferHelper.allocRustBuffer(allocationSize);
        try {
            Pointer pointer = allocRustBuffer.data;
            Intrinsics.checkNotNull(pointer);
            ByteBuffer byteBuffer = pointer.getByteBuffer(0L, allocRustBuffer.capacity);
            // Fixes big-endian order for every multi-byte value the converter writes.
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
            ffiConverterRustBuffer.write(value, byteBuffer);
            // Capacity is the allocationSize estimate, which may exceed what was written; len
            // records the bytes actually used.
            allocRustBuffer.writeField("len", Long.valueOf(byteBuffer.position()));
            return allocRustBuffer;
        } catch (Throwable th) {
            RustBuffer.Companion.getClass();
            // If writing fails the new buffer is freed before rethrowing; on success the caller
            // receives it unfreed.
            RustBufferHelper.freeRustBuffer(allocRustBuffer);
            throw th;
        }
    }
}
