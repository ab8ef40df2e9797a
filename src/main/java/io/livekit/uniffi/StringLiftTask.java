/*
 * When invoked, copies the captured RustBuffer's len bytes into an array and decodes them as
 * UTF-8. The buffer is freed in a finally block, so it is released on the normal path and on any
 * exception.
 */
package io.livekit.uniffi;

import app.datatrack.StringLiftOwner;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class StringLiftTask extends Lambda implements Function0 {
    public final RustBuffer.ByValue $buffer;

    public StringLiftTask(StringLiftOwner owner, RustBuffer.ByValue byValue) {
        super(0);
        this.$buffer = byValue;
    }

    @Override
    public final Object invoke() {
        RustBuffer.ByValue byValue = this.$buffer;
        try {
            byte[] bytes = new byte[(int) byValue.len];
            ByteBuffer buffer = byValue.asByteBuffer();
            Intrinsics.checkNotNull(buffer);
            // A view with fewer than len bytes makes get throw before decoding, and the buffer is
            // still freed.
            buffer.get(bytes);
            new String(bytes, Charsets.UTF_8);
        } finally {
            RustBuffer.Companion.getClass();
            RustBufferCompanion.free(byValue);
        }
        // The decoded string is never returned; this always throws.
        throw null;
    }
}
