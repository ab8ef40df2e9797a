/*
 * Keeps the latest left and right level reported by each key and returns the highest left and
 * highest right values among the entries still present. A new sample replaces the previous one for
 * its key, and stale entries are then filtered out using the new sample's timestamp. Both methods
 * synchronize on the instance, so concurrent callers see a consistent map.
 */
package app.ptt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class LevelTracker {

    /**
     * Maps each key to its most recent Level. Putting an existing key updates its value and keeps
     * its position.
     */
    public final LinkedHashMap samples = new LinkedHashMap<>();

    // Stores the sample, drops expired ones and returns the peak levels of the rest
    public final synchronized Pair addSample(Object obj, float f, float f2, long j) {
        this.samples.put(obj, new Level(f, f2, j));
        // Removal runs after insertion, so expiry is judged against the new sample's timestamp;
        // the exact cutoff is decided by the filter.
        CollectionsKt.removeAll(this.samples.entrySet(), new MapEntryFilter(j, 0));
        Iterator iterator = this.samples.values().iterator();
        Float maxLeft;
        if (!iterator.hasNext()) {
            maxLeft = null;
        } else {
            float left = ((Level) iterator.next()).left;
            while (iterator.hasNext()) {
                left = Math.max(left, ((Level) iterator.next()).left);
            }
            maxLeft = left;
        }
        Iterator iterator2 = this.samples.values().iterator();
        Float maxRight = null;
        if (iterator2.hasNext()) {
            float right = ((Level) iterator2.next()).right;
            while (iterator2.hasNext()) {
                right = Math.max(right, ((Level) iterator2.next()).right);
            }
            maxRight = right;
        }
        // If every entry was removed the result is (0, 0). Otherwise the maxima are taken
        // separately, e.g. samples (0.2, 0.7) and (0.5, 0.1) give (0.5, 0.7).
        return new Pair(Float.valueOf(maxLeft != null ? maxLeft.floatValue() : 0.0f), Float.valueOf(maxRight != null ? maxRight.floatValue() : 0.0f));
    }

    public final synchronized void clear() {
        this.samples.clear();
    }
}
