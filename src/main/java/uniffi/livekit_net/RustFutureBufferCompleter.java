/*
 * Singleton two-argument function that completes a native future producing a RustBuffer, passing
 * the future's long handle and a call status to UniffiLib and returning its result.
 */
package uniffi.livekit_net;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustFutureBufferCompleter extends Lambda implements Function2 {
    public static final RustFutureBufferCompleter INSTANCE = new RustFutureBufferCompleter(2);

    public RustFutureBufferCompleter(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The handle arrives boxed as any Number and is unboxed to long for the native call.
        long longValue = ((Number) obj).longValue();
        UniffiRustCallStatus continuation = (UniffiRustCallStatus) obj2;
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        UniffiLib uniffiLib = UniffiLib.instance;
        return uniffiLib.ffi_livekit_net_rust_future_complete_rust_buffer(longValue, continuation);
    }
}
