package app.ptt;

/**
 * The pending request as TimedValueCache creates and keeps it (cachedValue): a PendingRequest,
 * whose latch the cache opens when starting the fetch fails.
 */
public final class PendingFetch extends PendingRequest {
}
