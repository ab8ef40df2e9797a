/*
 * Lifts an error buffer from Rust into a DataTrackReasonException using ErrorMessageConverter; the
 * cast throws if the converter yields another type.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackReasonException;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorLifter2 implements UniffiRustCallStatusErrorHandler {
    @Override
    public final Object lift(RustBuffer.ByValue error_buf) {
        Intrinsics.checkNotNullParameter(error_buf, "error_buf");
        return (DataTrackReasonException) ConverterUtils.liftValue(ErrorMessageConverter.INSTANCE, error_buf);
    }
}
