package io.livekit.uniffi;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import kotlin.jvm.internal.Intrinsics;

/**
 * The field order fixes the native struct layout: capacity, then len, then data.
 */
@Structure.FieldOrder({"capacity", "len", "data"})
public class RustBuffer extends Structure {
    public long capacity;
    public long len;
    public Pointer data;

    public static final class ByValue extends RustBuffer implements Structure.ByValue {}
    public static final class ByReference extends RustBuffer implements Structure.ByReference {}

    public static final RustBufferCompanion Companion = new RustBufferCompanion();

    // All three fields are copied as they are, so both structs then refer to the same native data.
    public final void setValue$livekit_uniffi_android_release(RustBuffer other) {
        Intrinsics.checkNotNullParameter(other, "other");
        this.capacity = other.capacity;
        this.len = other.len;
        this.data = other.data;
    }

    // Returns a big-endian view of the buffer contents, or null when there is no data.
    public final ByteBuffer asByteBuffer() {
        Pointer pointer = this.data;
        if (pointer == null) {
            return null;
        }
        ByteBuffer byteBuffer = pointer.getByteBuffer(0L, this.len);
        if (byteBuffer == null) {
            return null;
        }
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        return byteBuffer;
    }
}
