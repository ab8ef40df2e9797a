/*
 * Function2 that finishes a void native future: it takes a future handle and a call status and
 * forwards both to the native complete call. The shared COMPLETE_VOID instance has arity 2.
 */
package app.datatrack;

import io.livekit.uniffi.UniffiLib;
import io.livekit.uniffi.UniffiRustCallStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustFutureCompleteVoid extends Lambda implements Function2 {
    public static final RustFutureCompleteVoid COMPLETE_VOID = new RustFutureCompleteVoid(2);

    public RustFutureCompleteVoid(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object futureArg, Object statusArg) {
        // The handle may arrive as any boxed Number and is read as a long.
        long futureHandle = ((Number) futureArg).longValue();
        UniffiRustCallStatus status = (UniffiRustCallStatus) statusArg;
        // A null status throws here, before the native call.
        Intrinsics.checkNotNullParameter(status, "continuation");
        UniffiLib.INSTANCE.ffi_livekit_uniffi_rust_future_complete_void(futureHandle, status);
        return Unit.INSTANCE;
    }
}
