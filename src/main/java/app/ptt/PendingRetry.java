/*
 * Mutable pair of the next retry time and the attempt count, with value equality and a readable
 * string form.
 */
package app.ptt;

public final class PendingRetry {
    public long nextAt;
    public int attempts;

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof PendingRetry)) {
            return false;
        }
        if(this.nextAt != ((PendingRetry)other).nextAt) {
            return false;
        }
        return this.attempts == ((PendingRetry)other).attempts;
    }

    @Override
    public final int hashCode() {
        // Folds the two halves of the long as Long.hashCode does, multiplies by 31 and adds
        // attempts; nextAt=1 with attempts=2 gives 31 + 2 = 33.
        return this.attempts + (((int)(this.nextAt ^ (this.nextAt >>> 0x20L))) * 0x1F);
    }

    @Override
    public final String toString() {
        return "Pending(nextAt=" + this.nextAt + ", attempts=" + this.attempts + ")";
    }
}
