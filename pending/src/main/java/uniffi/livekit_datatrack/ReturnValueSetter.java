package uniffi.livekit_datatrack;

import core.Unit;
import functions.Callback2;
import lang.AbstractDelegate;
import lang.Intrinsics;

/**
 * Lowers a returned EncryptedPayload with EncryptedPayloadConverter and stores the result in
 * outBuffer.
 */
public final class ReturnValueSetter extends AbstractDelegate implements Callback2 {
    public final RustBuffer outBuffer;

    @Override
    public final Object invoke(Object obj) {
        model.EncryptedPayload value = (model.EncryptedPayload) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        RustBuffer.ByValue lower = FfiConverters.lower(EncryptedPayloadConverter.INSTANCE, value);
        this.outBuffer.setValue$livekit_uniffi_android_release(lower);
        return Unit.INSTANCE;
    }

    public ReturnValueSetter(RustBuffer rustBuffer) {
        super(1);
        this.outBuffer = rustBuffer;
    }
}
