/*
 * Immutable value holder pairing a positions map and a tops map with an enabled flag and an
 * integer generation. equals, hashCode and toString follow the data-class style.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Snapshot {
    public final boolean enabled;
    public final int generation;
    public final Map positions;
    public final LinkedHashMap tops;

    public Snapshot(Map map, boolean z, int i, LinkedHashMap linkedHashMap) {
        this.positions = map;
        this.enabled = z;
        this.generation = i;
        this.tops = linkedHashMap;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Snapshot)) {
            return false;
        }
        Snapshot that = (Snapshot) other;
        // Maps compare by content, so two snapshots with the same entries in a different insertion
        // order are equal.
        return this.positions.equals(that.positions) && this.enabled == that.enabled && this.generation == that.generation && this.tops.equals(that.tops);
    }

    public final int hashCode() {
        // Gives the same result as the usual fold with 31 over positions, enabled (1231 or 1237),
        // generation and tops. Neither map may be null.
        return this.tops.hashCode() + (((((this.positions.hashCode() * 31) + (this.enabled ? 1231 : 1237)) * 31) + this.generation) * 31);
    }

    public final String toString() {
        return "Snapshot(positions=" + this.positions + ", enabled=" + this.enabled + ", generation=" + this.generation + ", tops=" + this.tops + ")";
    }
}
