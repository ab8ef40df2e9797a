/*
 * Wraps a native handle with a reference count that starts at 1. At construction it registers a
 * cleaner carrying a NativeFreeTask for the handle, and close calls clean on that cleaner once the
 * count reaches zero.
 */
package io.livekit.uniffi;

import app.datatrack.Cleaner;
import app.datatrack.NativeFreeTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeObjectHandle implements AutoCloseable {
    public final long handle;
    public final Cleaner handleCleaner;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicLong refCount = new AtomicLong(1);

    public NativeObjectHandle(long handle) {
        this.handle = handle;
        UniffiLib uniffiLib = UniffiLib.INSTANCE;
        this.handleCleaner = UniffiLib.getBridge().register2(this, new NativeFreeTask(handle, 0));
    }

    @Override
    public synchronized void close() {
        // compareAndSet lets only the first close decrement the count, so repeated calls cannot
        // drop it twice.
        if (this.closed.compareAndSet(false, true) && this.refCount.decrementAndGet() == 0) {
            Cleaner cleaner = this.handleCleaner;
            if (cleaner != null) {
                cleaner.clean();
            }
        }
    }
}
