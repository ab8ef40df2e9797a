/*
 * Turns an error_buf from a call status into a DataTrackException, decoding it through
 * ConverterUtils.liftValue with ErrorEnumConverter.
 */
package io.livekit.uniffi;

import app.datatrack.DataTrackException;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorLifter implements UniffiRustCallStatusErrorHandler {
    @Override
    public Object lift(RustBuffer.ByValue error_buf) {
        Intrinsics.checkNotNullParameter(error_buf, "error_buf");
        return (DataTrackException) ConverterUtils.liftValue(ErrorEnumConverter.INSTANCE, error_buf);
    }
}
