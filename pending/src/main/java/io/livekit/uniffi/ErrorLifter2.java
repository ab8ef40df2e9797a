package io.livekit.uniffi;

import app.datatrack.DataTrackReasonException;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorLifter2 implements AudioRecordWriter {
    @Override
    public final Object liftError(RustBuffer.ByValue error_buf) {
        Intrinsics.checkNotNullParameter(error_buf, "error_buf");
        return (DataTrackReasonException) ConverterUtils.liftValue(ErrorMessageConverter.INSTANCE, error_buf);
    }
}
