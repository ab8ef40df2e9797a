package app.ptt;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

/**
 * A holder's grip on a keyed entry: lock is the entry's shared lock object, and close() gives the
 * entry back by running release, at most once even when close() is called again.
 */
public final class KeyedHandle implements Closeable {
    public final Object lock;
    public final Function0 release;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public KeyedHandle(Object lock, Function0 release) {
        this.lock = lock;
        this.release = release;
    }

    @Override
    public final void close() {
        if (this.closed.compareAndSet(false, true)) {
            this.release.invoke();
        }
    }
}
