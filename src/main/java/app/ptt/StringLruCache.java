/*
 * Bounded String-to-String map with least-recently-used eviction. With access ordering, each get
 * or put moves the entry to the end. LinkedHashMap calls removeEldestEntry after every insertion,
 * which drops the front entry once the size passes the limit.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class StringLruCache extends LinkedHashMap {
    public final ChannelCallbacks settings;

    public StringLruCache(ChannelCallbacks settings) {
        // A capacity of 16 and a load factor of 0.75 are the HashMap defaults; the third argument,
        // true, selects access order instead of insertion order.
        super(16, 0.75f, true);
        this.settings = settings;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object key) {
        // A non-String key is reported absent without touching the map, and the overrides below
        // follow the same rule.
        if (key instanceof String) {
            return super.containsKey((String) key);
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsValue(Object value) {
        if (value instanceof String) {
            return super.containsValue((String) value);
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object key) {
        if (key instanceof String) {
            return (String) super.get((String) key);
        }
        return null;
    }

    @Override // java.util.LinkedHashMap, java.util.Map
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (key instanceof String) {
            // With a String key, defaultValue is cast to String, so a default of any other type
            // throws ClassCastException.
            return super.getOrDefault((String) key, (String) defaultValue);
        }
        return defaultValue;
    }

    @Override // java.util.LinkedHashMap, java.util.Map
    public final Object remove(Object key) {
        if (key instanceof String) {
            return (String) super.remove((String) key);
        }
        return null;
    }

    // Access-ordered cache limited to 256 entries.
    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry eldest) {
        Intrinsics.checkNotNullParameter(eldest, "eldest");
        int size = super.size();
        this.settings.getClass();
        // For example, the 257th distinct insertion makes the size 257, so the least recently used
        // entry is removed, leaving 256.
        return size > 256;
    }

    @Override // java.util.LinkedHashMap, java.util.Map
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (value instanceof String) {
            return super.remove((String) key, (String) value);
        }
        return false;
    }
}
