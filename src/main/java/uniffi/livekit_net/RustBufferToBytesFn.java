/*
 * Single-argument function that lifts a RustBuffer.ByValue into a byte array through
 * OptionalByteArrayConverter. The shared instance is created with arity one, and invoke rejects a
 * null buffer before lifting.
 */
package uniffi.livekit_net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustBufferToBytesFn extends Lambda implements Function1 {
    public static final RustBufferToBytesFn instance = new RustBufferToBytesFn(1);

    public RustBufferToBytesFn(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object byValue) {
        RustBuffer.ByValue rustBufferValue = (RustBuffer.ByValue) byValue;
        Intrinsics.checkNotNullParameter(rustBufferValue, "it");
        // Lift the buffer contents into a byte array
        return (byte[]) FfiConverterHelper.lift(OptionalByteArrayConverter.INSTANCE, rustBufferValue);
    }
}
