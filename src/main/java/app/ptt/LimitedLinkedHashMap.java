/*
 * Bounded LinkedHashMap with String keys whose value type and capacity depend on mode: mode 0
 * holds String values and keeps at most 12 entries, and any other mode holds List values and keeps
 * at most 6. The lookup and removal overrides check argument types first and answer false, null or
 * the given default for a wrong type instead of throwing ClassCastException. Eviction goes through
 * removeEldestEntry, so whether the oldest inserted or least recently accessed entry goes depends
 * on the accessOrder passed to the constructor.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LimitedLinkedHashMap extends LinkedHashMap {
    public final int mode;

    public LimitedLinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder, int mode) {
        super(initialCapacity, loadFactor, accessOrder);
        this.mode = mode;
    }

    @Override
    public final boolean containsKey(Object p1) {
        switch(this.mode) {
            case 0: {
                // Both modes answer false for any non-String key without consulting the map.
                return !(p1 instanceof String) ? false : super.containsKey(((String)p1));
            }
            default: {
                return !(p1 instanceof String) ? false : super.containsKey(((String)p1));
            }
        }
    }

    @Override
    public final boolean containsValue(Object p1) {
        switch(this.mode) {
            case 0: {
                return !(p1 instanceof String) ? false : super.containsValue(((String)p1));
            }
            default: {
                // In non-zero modes only List values are searched for.
                return !(p1 instanceof List) ? false : super.containsValue(((List)p1));
            }
        }
    }

    @Override
    public final Object get(Object p1) {
        switch(this.mode) {
            case 0: {
                return !(p1 instanceof String) ? null : ((String)super.get(((String)p1)));
            }
            default: {
                return !(p1 instanceof String) ? null : ((List)super.get(((String)p1)));
            }
        }
    }

    @Override
    public final Object getOrDefault(Object p1, Object p2) {
        switch(this.mode) {
            case 0: {
                // A non-String key returns the supplied default directly, without a lookup.
                return p1 instanceof String ? ((String)super.getOrDefault(((String)p1), ((String)p2))) : p2;
            }
            default: {
                return p1 instanceof String ? ((List)super.getOrDefault(((String)p1), ((List)p2))) : p2;
            }
        }
    }

    @Override
    public final Object remove(Object p1) {
        switch(this.mode) {
            case 0: {
                return !(p1 instanceof String) ? null : ((String)super.remove(((String)p1)));
            }
            default: {
                return !(p1 instanceof String) ? null : ((List)super.remove(((String)p1)));
            }
        }
    }

    @Override
    public final boolean remove(Object p1, Object p2) {
        switch(this.mode) {
            case 0: {
                return p1 instanceof String && p2 instanceof String ? super.remove(((String)p1), ((String)p2)) : false;
            }
            default: {
                return p1 instanceof String && p2 instanceof List ? super.remove(((String)p1), ((List)p2)) : false;
            }
        }
    }

    @Override  // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch(this.mode) {
            case 0: {
                // Checked after each insertion: with accessOrder false in mode 0, putting a 13th
                // key removes the first-inserted one and leaves 12.
                return this.size() > 12;
            }
            default: {
                return this.size() > 6;
            }
        }
    }
}
