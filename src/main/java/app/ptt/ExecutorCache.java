/*
 * Holds a process-wide thread pool and a per-instance map whose contents can be cleared under the
 * map's own lock.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorCache {
    public static final ThreadPoolExecutor POOL;
    public final LinkedHashMap cache;

    static {
        // Core size 0 with a SynchronousQueue means tasks are never queued: each task goes to an
        // idle or new thread, idle threads end after 60 seconds, and once 32 threads are busy
        // AbortPolicy rejects further tasks with RejectedExecutionException.
        POOL = new ThreadPoolExecutor(0, 32, 60L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(3), new ThreadPoolExecutor.AbortPolicy());
    }

    public ExecutorCache() {
        this.cache = new LinkedHashMap();
    }

    public final void clearCache() {
        // Clearing holds the map's monitor, so it is serialized with any other code that locks the
        // same map.
        synchronized (this.cache) {
            this.cache.clear();
        }
    }
}
