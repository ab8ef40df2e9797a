package io.livekit.uniffi;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used where no error type is expected: the buffer is freed without being read.
 */
public final class UniffiNullRustCallStatusErrorHandler implements UniffiRustCallStatusErrorHandler {
    public static final UniffiNullRustCallStatusErrorHandler INSTANCE = new UniffiNullRustCallStatusErrorHandler();

    @Override
    public final Object lift(RustBuffer.ByValue error_buf) {
        Intrinsics.checkNotNullParameter(error_buf, "error_buf");
        RustBufferCompanion.free(error_buf);
        return new InternalException("Unexpected CALL_ERROR");
    }
}
