package app.datatrack;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Maps handles handed to native code to the objects behind them. Handles are odd numbers, so they
 * never collide with native object handles, which are even. The class itself also serves as the
 * lock taken while the native library name is resolved.
 */
public final class LoadLockType {
    public static final LoadLockType INSTANCE = new LoadLockType(0);
    public final int kind;
    public final ConcurrentHashMap<Long, Object> entries = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong(0L);

    public LoadLockType(int kind) {
        this.kind = kind;
    }

    public final long insert(Object obj) {
        long handle = (this.counter.getAndAdd(1L) << 1) | 1L;
        this.entries.put(Long.valueOf(handle), obj);
        return handle;
    }

    public final Object get(long handle) {
        Object obj = this.entries.get(Long.valueOf(handle));
        if (obj != null) {
            return obj;
        }
        throw new IllegalStateException("UniffiHandleMap.get: Invalid handle");
    }

    public final Object remove(long handle) {
        Object obj = this.entries.remove(Long.valueOf(handle));
        if (obj != null) {
            return obj;
        }
        throw new IllegalStateException("UniffiHandleMap: Invalid handle");
    }

    // Same as remove, for callers that drop the entry without using it.
    public final void free(long handle) {
        remove(handle);
    }

    // Registers the object behind handle once more, under a new handle.
    public final long cloneHandle(long handle) {
        Object obj = this.entries.get(Long.valueOf(handle));
        if (obj != null) {
            return insert(obj);
        }
        throw new IllegalStateException("UniffiHandleMap.clone: Invalid handle");
    }
}
