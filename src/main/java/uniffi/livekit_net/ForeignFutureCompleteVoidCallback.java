/*
 * Adapts a completer and handle into a Function1: each call wraps the given call status in a void
 * foreign-future result and passes it with the stored handle to the completer.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForeignFutureCompleteVoidCallback extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completer;
    public final long handle;

    public ForeignFutureCompleteVoidCallback(UniffiForeignFutureCompleteVoid completer, long j) {
        super(1);
        this.completer = completer;
        this.handle = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        UniffiRustCallStatus.ByValue callStatus = (UniffiRustCallStatus.ByValue) obj;
        Intrinsics.checkNotNullParameter(callStatus, "callStatus");
        // The status object is handed over inside the result struct as given; nothing here
        // inspects it.
        UniffiForeignFutureResultVoid.UniffiByValue uniffiByValue = new UniffiForeignFutureResultVoid.UniffiByValue(callStatus);
        this.completer.callback(this.handle, uniffiByValue);
        return Unit.INSTANCE;
    }
}
