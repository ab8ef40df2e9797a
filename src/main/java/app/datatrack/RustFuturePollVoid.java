/*
 * Function3 that polls a void native future. It passes the future handle, a continuation callback
 * and a long of callback data straight to the native poll call, then returns Unit.
 */
package app.datatrack;

import io.livekit.uniffi.UniffiLib;
import io.livekit.uniffi.UniffiRustFutureContinuationCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustFuturePollVoid extends Lambda implements Function3 {
    public static final RustFuturePollVoid POLL_VOID = new RustFuturePollVoid(3);

    public RustFuturePollVoid(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object futureArg, Object callbackArg, Object dataArg) {
        // Boxed Number arguments are read as longs for both the handle and the callback data.
        long futureHandle = ((Number) futureArg).longValue();
        UniffiRustFutureContinuationCallback uniffiRustFutureContinuationCallback = (UniffiRustFutureContinuationCallback) callbackArg;
        long callbackData = ((Number) dataArg).longValue();
        // A null callback throws here, so the native poll is never reached with one.
        Intrinsics.checkNotNullParameter(uniffiRustFutureContinuationCallback, "callback");
        UniffiLib.INSTANCE.ffi_livekit_uniffi_rust_future_poll_void(futureHandle, uniffiRustFutureContinuationCallback, callbackData);
        return Unit.INSTANCE;
    }
}
