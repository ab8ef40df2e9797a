/*
 * Moves byte arrays across the native boundary in length-prefixed form. lower sizes a native
 * buffer with allocationSize, fills it through write in big-endian order and records the bytes
 * written as its length; lift reads one array back and rejects leftover bytes.
 */
package uniffi.livekit_common;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts byte arrays: a 4-byte length, then the bytes.
 */
public final class ByteArrayConverter {
    public static final ByteArrayConverter INSTANCE = new ByteArrayConverter();

    /**
     * A 3-byte array needs 7 bytes: the int prefix plus its content.
     */
    public final long allocationSize(Object value) {
        byte[] byteArray = (byte[]) value;
        Intrinsics.checkNotNullParameter(byteArray, "value");
        return byteArray.length + 4L;
    }

    public final void write(Object value, ByteBuffer buf) {
        byte[] byteArray = (byte[]) value;
        Intrinsics.checkNotNullParameter(byteArray, "value");
        buf.putInt(byteArray.length);
        buf.put(byteArray);
    }

    public final Object read(ByteBuffer buf) {
        // The length prefix sizes the array; a negative prefix makes the allocation throw.
        byte[] bArr = new byte[buf.getInt()];
        buf.get(bArr);
        return bArr;
    }

    // The buffer is freed whether reading succeeds or throws, so it must not be used afterwards.
    public final Object lift(RustBuffer.ByValue value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ByteBuffer buf = value.asByteBuffer();
        Intrinsics.checkNotNull(buf);
        try {
            Object lifted = read(buf);
            // Leftover bytes mean the prefix did not account for the whole buffer.
            if (buf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return lifted;
        } finally {
            UniffiLib.freeRustBuffer(value);
        }
    }

    public final RustBuffer.ByValue lower(Object value) {
        RustBuffer.ByValue buffer = UniffiLib.allocRustBuffer(allocationSize(value));
        try {
            Pointer data = buffer.data;
            Intrinsics.checkNotNull(data);
            ByteBuffer byteBuffer = data.getByteBuffer(0L, buffer.capacity).order(ByteOrder.BIG_ENDIAN);
            write(value, byteBuffer);
            // len holds the count actually written, which the reader uses instead of the capacity.
            buffer.writeField("len", Long.valueOf(byteBuffer.position()));
            return buffer;
        } catch (Throwable th) {
            // The freshly allocated buffer is released before rethrowing, since the caller never
            // receives it.
            UniffiLib.freeRustBuffer(buffer);
            throw th;
        }
    }
}
