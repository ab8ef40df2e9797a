/*
 * Hands out a cached token synchronously. getToken returns the cached value while it has more than
 * a minute left. Otherwise it asks the TimedValueCache for a PendingRequest and waits for it up to
 * the cache's timeout. tokenCache is filled through a TokenRequestAction of kind 0, whose
 * listeners run on dispatcher.
 */
package app.ptt;

import java.util.concurrent.TimeUnit;


public abstract class TokenHolder {
    public static final TaskExecutor dispatcher = new TaskExecutor(1);
    public static final TimedValueCache tokenCache = new TimedValueCache(new TokenRequestAction(0));

    public static final String getToken() {
        try {
            TimedValueCache cache = TokenHolder.tokenCache;
            long margin;
            synchronized (cache.lock) {
                long expiresAt = cache.expiresAt;
                // With now = 1000000, a token expiring at 1070000 is returned, but one expiring at
                // 1060000 is not, because the test is strictly greater than now + 60000.
                long now = ((Number) cache.clock.invoke()).longValue();
                margin = 60000;
                // A cached token is only handed out while it stays valid for at least another minute.
                if (expiresAt > now + margin) {
                    return cache.token;
                }
            }
            PendingRequest request = cache.acquire();
            String token = null;
            // With no request, the lock is taken again. The token is returned only if it now
            // passes the same one-minute test; otherwise the method returns null.
            if (request == null) {
                synchronized (cache.lock) {
                    if (cache.expiresAt > ((Number) cache.clock.invoke()).longValue() + margin) {
                        token = cache.token;
                    }
                }
                return token;
            }
            // On timeout, the request is cleared only if it is still the cached one, so a newer
            // request is kept. retryAfter is then set to 30 seconds from now and null is returned.
            // An interrupt during the wait is rethrown through sneakyThrow.
            if (!request.latch.await(cache.timeoutMillis, TimeUnit.MILLISECONDS)) {
                synchronized (cache.lock) {
                    if (cache.cachedValue == request) {
                        cache.cachedValue = null;
                        cache.retryAfter = ((Number) cache.clock.invoke()).longValue() + 30000;
                    }
                }
                return null;
            }
            return request.result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
