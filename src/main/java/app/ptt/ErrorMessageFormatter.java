package app.ptt;

import android.util.Log;
import kotlin.jvm.functions.Function1;

/**
 * Kind 23 formats one digest byte as two lowercase hex digits (MediaFileCache's file names).
 * handle reports a failed stats request (TimeoutRequest); the caller then goes on with null.
 */
public final class ErrorMessageFormatter implements Function1 {
    public final int kind;

    public ErrorMessageFormatter(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return String.format("%02x", Byte.valueOf(((Number) obj).byteValue()));
    }

    public final void handle(Exception exception) {
        Log.w("PttStats", "request failed: " + exception.getMessage());
    }
}
