/*
 * Allocates and frees native buffers through the UniffiLib bindings and checks each call's status
 * with UnexpectedCallErrorHandler, whose InternalException checkCallStatus then throws.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

public final class RustBufferHelper {
    public static RustBuffer.ByValue allocate(long j) {
        UnexpectedCallErrorHandler unexpectedCallErrorHandler = UnexpectedCallErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        RustBuffer.ByValue ffi_livekit_datatrack_rustbuffer_alloc = UniffiLib.INSTANCE.ffi_livekit_datatrack_rustbuffer_alloc(j, uniffiRustCallStatus);
        // The status is checked before the data pointer, so a failed call raises its own error
        // instead of the null-pointer message.
        RustCallHelper.checkCallStatus(unexpectedCallErrorHandler, uniffiRustCallStatus);
        if (ffi_livekit_datatrack_rustbuffer_alloc.data != null) {
            return ffi_livekit_datatrack_rustbuffer_alloc;
        }
        // The size is printed as unsigned, so a negative long appears as its large unsigned value.
        throw new RuntimeException("RustBuffer.alloc() returned null data pointer (size=" + Long.toUnsignedString(j) + ")");
    }

    public static void free(RustBuffer.ByValue byValue) {
        Intrinsics.checkNotNullParameter(byValue, "buf");
        UnexpectedCallErrorHandler unexpectedCallErrorHandler = UnexpectedCallErrorHandler.INSTANCE;
        UniffiRustCallStatus uniffiRustCallStatus = new UniffiRustCallStatus();
        UniffiLib.INSTANCE.ffi_livekit_datatrack_rustbuffer_free(byValue, uniffiRustCallStatus);
        RustCallHelper.checkCallStatus(unexpectedCallErrorHandler, uniffiRustCallStatus);
    }
}
