/*
 * Lifts a native error buffer into a WsError through ErrorEnumConverter, whose lift reads and
 * frees the buffer.
 */
package uniffi.livekit_net;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorBufferLifter implements ErrorLifter {
    @Override // uniffi.livekit_net.ErrorLifter
    public final Object lift(RustBuffer.ByValue errorBuf) {
        Intrinsics.checkNotNullParameter(errorBuf, "error_buf");
        return (WsError) FfiConverterHelper.lift(ErrorEnumConverter.INSTANCE, errorBuf);
    }
}
