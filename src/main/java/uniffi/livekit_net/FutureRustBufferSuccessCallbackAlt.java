package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Completes a pending future with a ConnectionRecord. The record is serialized into a RustBuffer and
 * paired with a fresh status, which reports success.
 */
public final class FutureRustBufferSuccessCallbackAlt extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteRustBuffer completeCallback;
    public final long callbackData;

    public FutureRustBufferSuccessCallbackAlt(UniffiForeignFutureCompleteRustBuffer completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object returnValue) {
        ConnectionRecord wrapperRecord = (ConnectionRecord) returnValue;
        // A null record fails here, before any buffer is allocated for it.
        Intrinsics.checkNotNullParameter(wrapperRecord, "returnValue");

        // Lower the record into a RustBuffer
        RustBuffer.ByValue loweredBuffer = FfiConverterHelper.lowerIntoRustBuffer(
            WrapperRecordConverter.INSTANCE, 
            wrapperRecord
        );

        UniffiForeignFutureResultRustBuffer.UniffiByValue futureResult = 
            new UniffiForeignFutureResultRustBuffer.UniffiByValue(
                loweredBuffer, 
                new UniffiRustCallStatus.ByValue()
            );

        // Write the struct into native memory
        futureResult.write();

        // callbackData goes back exactly as it was received with the constructor.
        this.completeCallback.callback(this.callbackData, futureResult);
        return Unit.INSTANCE;
    }
}
