/*
 * Loads the livekit_common native library and wraps its buffer allocate and free entry points.
 * Each wrapped call gets a fresh status struct, and checkCallStatus checks it before any result is
 * used. On an error status, and on a panic status whose buffer is non-empty, checkCallStatus frees
 * the buffer itself before throwing, so callers never hold it.
 */
package uniffi.livekit_common;

import com.sun.jna.Native;

/**
 * JNA direct mapping of the livekit_common component. The native methods are bound to the
 * library when this class first loads.
 */
public final class UniffiLib {
    public static final UniffiLib INSTANCE = new UniffiLib();

    static {
        String libraryName;
        synchronized (UniffiLib.class) {
            // A system property set before this class loads can name another library; when it is
            // absent, the default name is used.
            libraryName = System.getProperty("uniffi.component.livekit_common.libraryOverride");
            if (libraryName == null) {
                libraryName = "livekit_uniffi";
            }
        }
        // Binds every native method of this class to the chosen library; if that throws, this
        // class fails to initialise and every later use fails too.
        Native.register(UniffiLib.class, libraryName);
    }

    private UniffiLib() {
    }

    public final native RustBuffer.ByValue ffi_livekit_common_rustbuffer_alloc(long size, UniffiRustCallStatus status);

    public final native void ffi_livekit_common_rustbuffer_free(RustBuffer.ByValue buf, UniffiRustCallStatus status);

    /**
     * Returns normally only on success; any other code throws, with the panic text when there is
     * one.
     */
    public static void checkCallStatus(UniffiRustCallStatus status) {
        if (status.isSuccess()) {
            return;
        }
        // These two calls are not expected to report an error status, so its buffer is freed and
        // the status is reported as unexpected.
        if (status.isError()) {
            freeRustBuffer(status.error_buf);
            throw new IllegalStateException("Unexpected CALL_ERROR");
        }
        if (status.isPanic() && status.error_buf.len > 0) {
            byte[] bytes = new byte[(int) status.error_buf.len];
            // The text is copied into a heap array before the free, because the byte view reads
            // the native memory directly.
            status.error_buf.asByteBuffer().get(bytes);
            freeRustBuffer(status.error_buf);
            throw new IllegalStateException(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        }
        // Reached for a panic with an empty buffer, or for any code other than 0, 1 and 2; for
        // example, code 3 gives "Unknown rust call status: 3".
        throw new IllegalStateException(status.isPanic() ? "Rust panic" : "Unknown rust call status: " + status.code);
    }

    public static RustBuffer.ByValue allocRustBuffer(long size) {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        RustBuffer.ByValue value = INSTANCE.ffi_livekit_common_rustbuffer_alloc(size, status);
        checkCallStatus(status);
        // A success status alone is not accepted. The size prints as unsigned, so a size of -1
        // shows as 18446744073709551615.
        if (value.data == null) {
            throw new RuntimeException("RustBuffer.alloc() returned null data pointer (size=" + Long.toUnsignedString(size) + ")");
        }
        return value;
    }

    public static void freeRustBuffer(RustBuffer.ByValue buf) {
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        INSTANCE.ffi_livekit_common_rustbuffer_free(buf, status);
        checkCallStatus(status);
    }
}
