/*
 * Keeps one native data-track handle alive until it is closed. close marks the object closed and
 * lowers the reference count, and the registered cleaner runs only when that count reaches zero.
 */
package io.livekit.uniffi;

import app.datatrack.Cleaner;
import app.datatrack.NativeFreeTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A remote data track owned through its native handle. The handle is freed with
 * uniffi_livekit_uniffi_fn_free_remotedatatrack once the last reference is gone.
 */
public final class DataTrackHandle extends RustObjectHandle {
    public final long handle;
    public final Cleaner cleanable;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * The count starts at 1 for this object's own reference. close takes away only that one, so if
     * the count has been raised elsewhere, close alone does not reach zero.
     */
    public final AtomicLong refCount = new AtomicLong(1);

    public DataTrackHandle(long handle) {
        this.handle = handle;
        this.cleanable = UniffiLib.getBridge().register2(this, new NativeFreeTask(handle, 1));
    }

    @Override
    public final long getHandle() {
        return this.handle;
    }

    @Override
    public synchronized void close() {
        // compareAndSet lets only the first close decrement the count; any later close skips both
        // steps, so the count is never lowered twice.
        if (this.closed.compareAndSet(false, true) && this.refCount.decrementAndGet() == 0) {
            Cleaner cleaner = this.cleanable;
            if (cleaner != null) {
                cleaner.clean();
            }
        }
    }
}
