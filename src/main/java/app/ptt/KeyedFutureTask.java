/*
 * FutureTask that removes its own entry from an ExecutorCache's map once it finishes. done() runs
 * after the task completes, whether it returns normally, throws or is cancelled. It clears the key
 * only if the map still holds this task's entry.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import kotlin.jvm.internal.Ref;

public final class KeyedFutureTask extends FutureTask {
    public final ExecutorCache cache;
    public final String key;
    /**
     * Read only in done(), so the entry can be stored into it after this task is built.
     */
    public final Ref.ObjectRef entry;

    public KeyedFutureTask(ExecutorCache cache, String key, Ref.ObjectRef res, Callable callable) {
        super(callable);
        this.cache = cache;
        this.key = key;
        this.entry = res;
    }

    @Override
    public final void done() {
        ExecutorCache cache = this.cache;
        LinkedHashMap map = cache.cache;
        String key = this.key;
        Ref.ObjectRef res = this.entry;
        // The get and the remove run under the map's monitor, so no other code locking the same
        // map can change the key between them.
        synchronized (map) {
            Object current = cache.cache.get(key);
            Object next = res.element;
            // Only drop the mapping if it still points at this task's entry.
            if (current == next) {
                cache.cache.remove(key);
            }
        }
    }
}
