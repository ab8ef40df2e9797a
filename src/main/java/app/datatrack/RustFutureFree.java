/*
 * Function1 with two modes: FREE_FUTURE (mode 0) releases a void native future by handle, and
 * CHECK_VOID_RESULT (mode 1) only checks that the void result is a non-null Unit. Both return
 * Unit.
 */
package app.datatrack;

import io.livekit.uniffi.UniffiLib;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RustFutureFree extends Lambda implements Function1 {
    public static final RustFutureFree FREE_FUTURE = new RustFutureFree(1, 0);
    public static final RustFutureFree CHECK_VOID_RESULT = new RustFutureFree(1, 1);
    public final int mode;

    public RustFutureFree(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0:
                // The argument may be any boxed Number and is read as a long handle.
                long futureHandle = ((Number) arg).longValue();
                UniffiLib.INSTANCE.ffi_livekit_uniffi_rust_future_free_void(futureHandle);
                break;
            default:
                // Any argument that is not Unit fails this cast, and a null one fails the
                // following check.
                Unit unit = (Unit) arg;
                Intrinsics.checkNotNullParameter(unit, "it");
                break;
        }
        return Unit.INSTANCE;
    }
}
