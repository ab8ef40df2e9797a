/*
 * Function1 that ignores its Unit argument and completes the stored handle through the completer
 * with a result built from a newly constructed call status.
 */
package uniffi.livekit_net;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ForeignFutureDefaultCompleteCallback extends Lambda implements Function1 {
    public final UniffiForeignFutureCompleteVoid completer;
    public final long handle;

    public ForeignFutureDefaultCompleteCallback(UniffiForeignFutureCompleteVoid completer, long j) {
        super(1);
        this.completer = completer;
        this.handle = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((Unit) obj, "<anonymous parameter 0>");
        UniffiForeignFutureResultVoid.UniffiByValue uniffiByValue = new UniffiForeignFutureResultVoid.UniffiByValue(new UniffiRustCallStatus.ByValue());
        // Structure.write copies the Java-side fields into native memory before the struct goes to
        // the completer.
        uniffiByValue.write();
        this.completer.callback(this.handle, uniffiByValue);
        return Unit.INSTANCE;
    }
}
