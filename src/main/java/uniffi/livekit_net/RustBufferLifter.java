/*
 * Singleton Function1, constructed with arity 1, that lifts a RustBuffer into a Request through
 * CompoundRecordConverter, which reads, checks and frees the buffer.
 */
package uniffi.livekit_net;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustBufferLifter extends Lambda implements Function1 {
    public static final RustBufferLifter INSTANCE = new RustBufferLifter(1);

    public RustBufferLifter(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        RustBuffer.ByValue it = (RustBuffer.ByValue) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        return (Request) FfiConverterHelper.lift(CompoundRecordConverter.INSTANCE, it);
    }
}
