package io.livekit.uniffi;

import app.datatrack.StringLiftOwner;

import java.nio.ByteBuffer;

public final class StringLiftLambda extends b5.j_2 implements a5.a_2 {
    public final RustBuffer.ByValue $buffer;

    public StringLiftLambda(StringLiftOwner owner, RustBuffer.ByValue byValue) {
        super(0);
        this.$buffer = byValue;
    }

    @Override
    public final Object b() {
        RustBuffer.ByValue byValue = this.$buffer;
        try {
            // The long length is cast to int, so a length above Integer.MAX_VALUE wraps.
            byte[] bytes = new byte[(int) byValue.len];
            ByteBuffer buffer = byValue.asByteBuffer();
            b5.i_2.b(buffer);
            buffer.get(bytes);
            new String(bytes, j5.a_2.a);
        } finally {
            // The buffer is freed whether or not copying and decoding throw.
            RustBuffer.Companion.getClass();
            RustBufferCompanion.free(byValue);
        }
        // The decoded string is never returned; this always throws.
        throw null;
    }
}
