/*
 * Closeable whose behaviour depends on which constructor built it. Its untyped fields hold
 * different objects per mode. In mode 0, closed is an AtomicBoolean and sink a UiActionTask. In
 * mode 1, closed is an HttpCallHandler and source and sink are okio streams. close never touches
 * source.
 */
package app.ptt;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSink;
import okio.BufferedSource;

public final class Pipe implements Closeable {
    public final int mode;
    public final Object closed;
    public final Object source;
    public final Object sink;

    public Pipe(BufferedSource source, BufferedSink sink, HttpCallHandler handler) {
        this.mode = 1;
        this.closed = handler;
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.source = source;
        this.sink = sink;
    }

    @Override
    public final void close() {
        switch (this.mode) {
            case 0:
                // compareAndSet lets only the first close flip the flag, so the task runs at most
                // once even across repeated or concurrent close calls.
                if (((AtomicBoolean) this.closed).compareAndSet(false, true)) {
                    ((UiActionTask) this.sink).invoke();
                    return;
                }
                return;
            default:
                ((HttpCallHandler) this.closed).finishExchange(true, true, null);
                return;
        }
    }

    public Pipe(Object source, UiActionTask sink) {
        this.mode = 0;
        this.source = source;
        this.sink = sink;
        this.closed = new AtomicBoolean();
    }
}
