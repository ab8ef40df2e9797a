/*
 * Allocates and frees native RustBuffers through UniffiLib, checking each call's status with the
 * unexpected-error handler.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;

public final class RustBufferHelper {
    public static RustBuffer.ByValue allocRustBuffer(long j) {
        UnexpectedCallErrorHandler unexpectedErrorHandler = UnexpectedCallErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        RustBuffer.ByValue value = UniffiLib.instance.ffi_livekit_net_rustbuffer_alloc(j, status);
        CallStatusChecker.checkCallStatus(unexpectedErrorHandler, status);
        // A passing status alone is not taken as enough: a null data pointer is rejected, with the
        // requested size shown as an unsigned value.
        if (value.data == null) {
            throw new RuntimeException("RustBuffer.alloc() returned null data pointer (size=" + Long.toUnsignedString(j) + ")");
        }
        return value;
    }

    public static void freeRustBuffer(RustBuffer.ByValue buf) {
        Intrinsics.checkNotNullParameter(buf, "buf");
        UnexpectedCallErrorHandler unexpectedErrorHandler = UnexpectedCallErrorHandler.INSTANCE;
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        // The call status is checked after freeing so native errors surface as exceptions.
        UniffiLib.instance.ffi_livekit_net_rustbuffer_free(buf, status);
        CallStatusChecker.checkCallStatus(unexpectedErrorHandler, status);
    }
}
