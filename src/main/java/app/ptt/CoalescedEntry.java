package app.ptt;

/**
 * One key of the read coalescer: the shared future and the number of callers waiting on it. The
 * creating caller counts as the first; each joiner adds one and every waiter removes its own when
 * it leaves.
 */
public final class CoalescedEntry {
    public final CoalescedTask future;
    public int refCount = 1;

    public CoalescedEntry(CoalescedTask future) {
        this.future = future;
    }
}
