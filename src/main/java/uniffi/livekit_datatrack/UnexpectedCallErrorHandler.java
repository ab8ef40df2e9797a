/*
 * Handles an unexpected error status by freeing its buffer unread and returning, not throwing, an
 * InternalException for checkCallStatus to throw.
 */
package uniffi.livekit_datatrack;

import kotlin.jvm.internal.Intrinsics;

public final class UnexpectedCallErrorHandler implements ErrorHandler {
    public static final UnexpectedCallErrorHandler INSTANCE = new UnexpectedCallErrorHandler();

    @Override
    public final Object handleError(RustBuffer.ByValue byValue) {
        Intrinsics.checkNotNullParameter(byValue, "error_buf");
        RustBufferHelper.free(byValue);
        return new InternalException("Unexpected CALL_ERROR");
    }
}
