/*
 * Per-key cooldown: expiries maps each key to the earliest time it may act again, and tryAcquire
 * checks and renews that time in one step.
 */
package app.ptt;

import java.util.LinkedHashMap;

public final class RateLimiter {
    public final LinkedHashMap sent = new LinkedHashMap();
    public final LinkedHashMap expiries = new LinkedHashMap();

    // Allows one action per key every 30 seconds.
    public final boolean tryAcquire(long now, String key) {
        LinkedHashMap linkedHashMap = this.expiries;
        // An unseen key gets expiry 0, so it passes. For example, a grant at 1000 stores 31000,
        // and calls for that key fail until now reaches 31000.
        long expiry = 0;
        Long l = (Long) linkedHashMap.get(key);
        if (l != null) {
            expiry = l.longValue();
        }
        if (now < expiry) {
            return false;
        }
        linkedHashMap.put(key, Long.valueOf(30000 + now));
        return true;
    }
}
