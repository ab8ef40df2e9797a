package app.ptt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Account settings held for the signed-in user. put records a value with the keys it depends on;
 * enqueue runs store tasks one at a time off the main thread; clear (also c) drops everything when
 * the session ends.
 */
public final class SettingsStore {
    public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<?>> dependencies = new LinkedHashMap<>();
    public final ExecutorService queue = Executors.newSingleThreadExecutor();
    /** The account session store that kind 21 (credentials) writes to. */
    public SessionStore sessions;

    public synchronized void put(String key, Object value, List<?> dependsOn) {
        values.put(key, value);
        dependencies.put(key, dependsOn);
    }

    public void enqueue(Runnable task) {
        queue.execute(task);
    }

    public synchronized void clear() {
        values.clear();
        dependencies.clear();
    }

    public void c() {
        clear();
    }
}
