/*
 * Reports a successful byte-array result to a waiting native future. invoke lowers the array
 * through OptionalByteArrayConverter into a RustBuffer and pairs it with a newly built call
 * status. It writes the struct to native memory and then calls completeCallback with the
 * callbackData stored at construction. The constructor fixes the arity at one, matching Function1.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FutureBytesSuccessCallback extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteRustBuffer completeCallback;
    public final long callbackData;

    public FutureBytesSuccessCallback(UniffiForeignFutureCompleteRustBuffer completeCallback, long callbackData) {
        super(1);
        this.completeCallback = completeCallback;
        this.callbackData = callbackData;
    }

    @Override
    public final Object invoke(Object returnValue) {
        // The cast lets null through unchecked, and the value goes to the optional converter as it
        // is.
        byte[] byteArray = (byte[]) returnValue;

        // Lower the byte array into a RustBuffer
        RustBuffer.ByValue loweredBuffer = FfiConverterHelper.lowerIntoRustBuffer(
            OptionalByteArrayConverter.INSTANCE, 
            byteArray
        );

        UniffiForeignFutureResultRustBuffer.UniffiByValue futureResult = 
            new UniffiForeignFutureResultRustBuffer.UniffiByValue(
                loweredBuffer, 
                new UniffiRustCallStatus.ByValue()
            );

        // Write the struct into native memory
        futureResult.write();

        this.completeCallback.callback(this.callbackData, futureResult);
        return Unit.INSTANCE;
    }
}
