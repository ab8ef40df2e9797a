/*
 * Allocates and frees native byte buffers through UniffiLib. Each call's status is checked with
 * the null error handler, so an error status throws InternalException from either method.
 */
package io.livekit.uniffi;

import kotlin.jvm.internal.Intrinsics;

public final class RustBufferCompanion {
    /**
     * The status is checked before the pointer, so a native error surfaces first.
     */
    public static RustBuffer.ByValue alloc(long size) {
        UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        RustBuffer.ByValue value = UniffiLib.INSTANCE.ffi_livekit_uniffi_rustbuffer_alloc(size, status);
        RustCallHelper.checkCallStatus(errorHandler, status);
        // A null data pointer still fails even after a successful status. The size is printed
        // unsigned, so a size of -1 appears as 18446744073709551615.
        if (value.data == null) {
            throw new RuntimeException("RustBuffer.alloc() returned null data pointer (size=" + Long.toUnsignedString(size) + ")");
        }
        return value;
    }

    public static void free(RustBuffer.ByValue buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        UniffiNullRustCallStatusErrorHandler errorHandler = UniffiNullRustCallStatusErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        UniffiLib.INSTANCE.ffi_livekit_uniffi_rustbuffer_free(buf, status);
        RustCallHelper.checkCallStatus(errorHandler, status);
    }
}
