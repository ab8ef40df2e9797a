/*
 * A one-argument function that lowers an EncryptedPayload through EncryptedPayloadConverter and
 * stores the resulting buffer in the out buffer given at construction, then returns Unit.
 */
package uniffi.livekit_datatrack;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ReturnValueSetter extends Lambda implements Function1 {
    public final RustBuffer outBuffer;

    @Override
    public final Object invoke(Object obj) {
        EncryptedPayload value = (EncryptedPayload) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        RustBuffer.ByValue lower = FfiConverters.lower(EncryptedPayloadConverter.INSTANCE, value);
        this.outBuffer.setValue$livekit_uniffi_android_release(lower);
        return Unit.INSTANCE;
    }

    public ReturnValueSetter(RustBuffer rustBuffer) {
        // Arity 1 matches the single payload argument that invoke takes.
        super(1);
        this.outBuffer = rustBuffer;
    }
}
