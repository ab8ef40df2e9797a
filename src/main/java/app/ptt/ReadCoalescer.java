package app.ptt;

import java.util.LinkedHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shares one execution among identical GET requests in flight. entries maps the request key to its
 * CoalescedEntry; ApiClient reads and changes it under a lock on the map itself.
 */
public final class ReadCoalescer {
    /**
     * Runs the shared reads. At most 8 run at once and none are queued, so extra work is rejected
     * and the caller reports read_capacity.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 8, 30L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    public final LinkedHashMap entries = new LinkedHashMap();

    /**
     * Called around every write: later reads must not join a read that started before the write,
     * so all entries are dropped. Reads already waiting keep their future.
     */
    public final void invalidate() {
        synchronized (this.entries) {
            this.entries.clear();
        }
    }
}
