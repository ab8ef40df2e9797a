/*
 * Resolves the native library name and turns a native call status into either a normal return or a
 * thrown exception. checkCallStatus covers four cases: success returns, an error code throws
 * whatever the given ErrorHandler builds from the error buffer, a panic throws InternalException
 * with the decoded panic message or a plain "Rust panic", and any other code throws
 * InternalException.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

import kotlin.text.Charsets;

public abstract class RustCallHelper {
    public static final String libraryName() {
        String str;
        // A set system property wins over the default name, and a missing one falls back to it.
        synchronized (RustCallHelper.class) {
            str = System.getProperty("uniffi.component.livekit_datatrack.libraryOverride");
            if (str == null) {
                return "livekit_uniffi";
            }
        }
        return str;
    }

    public static final void checkCallStatus(ErrorHandler errorHandler, UniffiRustCallStatus callStatus) {
        try {
            if (callStatus.isSuccess()) {
                return;
            }
            if (callStatus.isError()) {
                throw ((Throwable) errorHandler.handleError(callStatus.error_buf));
            }
            if (!callStatus.isPanic()) {
                String message = "Unknown rust call status: " + callStatus + ".code";
                Intrinsics.checkNotNullParameter(message, "message");
                throw new InternalException(message);
            }
            // A panic whose buffer has zero or negative length has no message to read.
            if (callStatus.error_buf.len <= 0) {
                throw new InternalException("Rust panic");
            }
            RustBuffer.ByValue error_buf = callStatus.error_buf;
            Intrinsics.checkNotNullParameter(error_buf, "value");
            try {
                byte[] bytes = new byte[(int) error_buf.len];
                ByteBuffer asByteBuffer = error_buf.asByteBuffer();
                Intrinsics.checkNotNull(asByteBuffer);
                asByteBuffer.get(bytes);
                throw new InternalException(new String(bytes, Charsets.UTF_8));
            } finally {
                // Frees the panic buffer even though the try block always throws.
                RustBufferHelper.free(error_buf);
            }
        } catch (Throwable thrown) {
            // Rethrows every throwable unchanged, including checked ones that the handler returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
