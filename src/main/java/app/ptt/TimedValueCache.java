/*
 * Coordinates at most one in-flight fetch of a timed token. acquire returns null while the current
 * value is still good or a retry backoff is active, returns the existing PendingFetch if one is
 * already running, and otherwise registers a new PendingFetch and starts fetcher.fetch outside the
 * lock. The expiry, backoff and pending fields are guarded by lock.
 */
package app.ptt;

import chat.roster.AvatarPreviewCallback;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class TimedValueCache {
    public String token;
    public long expiresAt;
    public long retryAfter;
    public PendingFetch cachedValue;
    public final Function0 clock;
    public final long timeoutMillis;
    public final TokenRequestAction fetcher;
    public final Object lock;

    public TimedValueCache(TokenRequestAction fetcher) {
        this.clock = CurrentTimeFunction.CURRENT_TIME;
        this.timeoutMillis = 8000L;
        this.fetcher = fetcher;
        this.lock = new Object();
    }

    public final PendingFetch acquire() {
        Ref.ObjectRef pendingRef = new Ref.ObjectRef();
        synchronized (this.lock) {
            long now = ((Number) this.clock.invoke()).longValue();
            // Still valid for more than a minute, or backing off after a failure.
            if (this.expiresAt > 60000 + now || now < this.retryAfter) {
                return null;
            }
            PendingFetch cachedValue = this.cachedValue;
            if (cachedValue != null) {
                return cachedValue;
            }
            PendingFetch pending = new PendingFetch();
            pendingRef.element = pending;
            this.cachedValue = pending;
        }
        try {
            // The fetch runs outside the lock, so other callers are not blocked while it runs;
            // both callbacks receive this cache and the shared pending reference.
            this.fetcher.fetch(new LeaseCallback(0, this, pendingRef), new AvatarPreviewCallback(11, this, pendingRef));
        } catch (Exception e) {
            synchronized (this.lock) {
                if (this.cachedValue == pendingRef.element) {
                    // A synchronous failure clears the pending slot only if it still holds this
                    // fetch and blocks new fetches for 30 s; the latch is then counted down so
                    // threads waiting on this PendingFetch are released.
                    this.retryAfter = ((Number) this.clock.invoke()).longValue() + 30000;
                    this.cachedValue = null;
                }
            }
            ((PendingFetch) pendingRef.element).latch.countDown();
        }
        return (PendingFetch) pendingRef.element;
    }
}
