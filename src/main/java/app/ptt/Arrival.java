/*
 * Holds a reassignable until value together with a fixed sequence number and a provisional flag,
 * and compares, hashes and prints instances by all three fields.
 */
package app.ptt;

public final class Arrival {
    public final boolean provisional;
    public final long sequence;
    /**
     * Only field that can be reassigned. Changing it while an instance sits in a hash-based
     * collection changes its hash code, so lookups for that entry would then miss.
     */
    public long until;

    public Arrival(long until, long sequence, boolean provisional) {
        this.until = until;
        this.sequence = sequence;
        this.provisional = provisional;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Arrival)) {
            return false;
        }
        Arrival arrival = (Arrival) obj;
        return this.until == arrival.until && this.sequence == arrival.sequence && this.provisional == arrival.provisional;
    }

    @Override
    public final int hashCode() {
        long until = this.until;
        // Each long is folded to an int by XORing its high and low 32 bits. The fields are then
        // chained with factor 31, and the flag adds 1231 for true or 1237 for false.
        int i = ((int) (until ^ (until >>> 32))) * 31;
        long sequence = this.sequence;
        return ((i + ((int) (sequence ^ (sequence >>> 32)))) * 31) + (this.provisional ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Arrival(until=" + this.until + ", sequence=" + this.sequence + ", provisional=" + this.provisional + ")";
    }
}
