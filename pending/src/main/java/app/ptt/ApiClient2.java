package app.ptt;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Shared HTTP clients grouped by purpose. Each derived client gets its own dispatcher instance, so
 * its settings and queue are not shared with the other groups.
 */
public final class ApiClient2 {

    public static final ApiClient2 instance;

    public final G5.s_2 defaultClient;

    public final G5.s_2 parallelClient;

    public final G5.s_2 quickClient;

    public final G5.s_2 longClient;

    public final G5.s_2 uncachedClient;

    public final G5.s_2 authClient;

    public final G5.s_2 tokenClient;

    public final G5.s_2 writeClient;

    public final G5.s_2 eventsClient;

    public final ExecutorCache executorCache;

    /* ETag cache keyed by request URL and headers */
    public final LinkedHashMap etagCache;

    public static final G5.s_2 baseClient;

    static {
        G5.r_2 builder = new G5.r_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        b5.i_2.e(timeUnit, "unit");
        builder.w = H5.b_2.b("timeout", 12L, timeUnit);
        builder.b(15L);

        b5.i_2.e(timeUnit, "unit");
        builder.y = H5.b_2.b("timeout", 15L, timeUnit);
        builder.a(30L, timeUnit);
        builder.h = false;
        builder.i = false;
        builder.f = false;

        baseClient = new G5.s_2(builder);
        // Must follow the baseClient assignment, because the constructor reads baseClient.
        // Reversing the two lines would hand the constructor a null client.
        instance = new ApiClient2();
    }

    public ApiClient2() {
        G5.s_2 client = baseClient;
        b5.i_2.e(client, "client");
        this.defaultClient = client;

        // Each derived client starts from defaultClient's settings and overrides only what is set
        // below.
        G5.r_2 newBuilder = this.defaultClient.a();
        G5.j_2 dispatcher = new G5.j_2();
        dispatcher.f(8);
        dispatcher.g(8);
        newBuilder.a = dispatcher;
        this.parallelClient = new G5.s_2(newBuilder);

        G5.r_2 newBuilder2 = this.defaultClient.a();
        G5.j_2 dispatcher2 = new G5.j_2();
        dispatcher2.f(3);
        dispatcher2.g(2);
        newBuilder2.a = dispatcher2;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        b5.i_2.e(timeUnit, "unit");
        newBuilder2.w = H5.b_2.b("timeout", 8L, timeUnit);
        newBuilder2.b(8L);
        b5.i_2.e(timeUnit, "unit");
        newBuilder2.y = H5.b_2.b("timeout", 8L, timeUnit);
        newBuilder2.a(10L, timeUnit);
        this.quickClient = new G5.s_2(newBuilder2);

        G5.r_2 newBuilder3 = this.defaultClient.a();
        G5.j_2 dispatcher3 = new G5.j_2();
        dispatcher3.f(2);
        dispatcher3.g(2);
        newBuilder3.a = dispatcher3;
        b5.i_2.e(timeUnit, "unit");
        newBuilder3.y = H5.b_2.b("timeout", 30L, timeUnit);
        newBuilder3.b(30L);
        newBuilder3.a(90L, timeUnit);
        newBuilder3.h = false;
        newBuilder3.i = false;
        this.longClient = new G5.s_2(newBuilder3);

        // Built from longClient rather than defaultClient, so it inherits the long client's
        // settings.
        G5.r_2 newBuilder4 = this.longClient.a();
        G5.j_2 dispatcher4 = new G5.j_2();
        dispatcher4.f(2);
        dispatcher4.g(2);
        newBuilder4.a = dispatcher4;
        this.uncachedClient = new G5.s_2(newBuilder4);

        G5.r_2 newBuilder5 = this.defaultClient.a();
        G5.j_2 dispatcher5 = new G5.j_2();
        dispatcher5.f(2);
        dispatcher5.g(2);
        newBuilder5.a = dispatcher5;
        newBuilder5.a(12L, timeUnit);
        this.authClient = new G5.s_2(newBuilder5);

        G5.r_2 newBuilder6 = this.defaultClient.a();
        G5.j_2 dispatcher6 = new G5.j_2();
        dispatcher6.f(2);
        dispatcher6.g(2);
        newBuilder6.a = dispatcher6;
        newBuilder6.a(15L, timeUnit);
        this.tokenClient = new G5.s_2(newBuilder6);

        G5.r_2 newBuilder7 = this.defaultClient.a();
        G5.j_2 dispatcher7 = new G5.j_2();
        dispatcher7.f(3);
        dispatcher7.g(3);
        newBuilder7.a = dispatcher7;
        newBuilder7.a(15L, timeUnit);
        this.writeClient = new G5.s_2(newBuilder7);

        G5.r_2 newBuilder8 = this.defaultClient.a();
        G5.j_2 dispatcher8 = new G5.j_2();
        dispatcher8.f(2);
        dispatcher8.g(2);
        newBuilder8.a = dispatcher8;
        this.eventsClient = new G5.s_2(newBuilder8);
        this.executorCache = new ExecutorCache();
        this.etagCache = new LinkedHashMap<>();
    }

    /**
     * Bodies over 262144 chars are not cached at all, and any existing entry for the same key is
     * left as it was.
     */
    public static final void cacheResponse(ApiClient2 apiClient2, G5.u_2 request, String etag, String body) {
        synchronized (apiClient2.etagCache) {
            if (body.length() <= 262144) {
                String key = cacheKey(request);
                // Removing before put moves the key to the newest position. A plain put on an
                // existing key keeps its old insertion slot and would make it the next eviction
                // victim.
                apiClient2.etagCache.remove(key);
                apiClient2.etagCache.put(key, new Snapshot2(etag, body));
                // Evict oldest entries until at most 8 remain and their bodies total at most 1 MiB
                while (true) {
                    if (apiClient2.etagCache.size() <= 8) {
                        Iterable values = apiClient2.etagCache.values();
                        b5.i_2.d(values, "<get-values>(...)");
                        int total = 0;
                        for (Snapshot2 snapshot : (Iterable<Snapshot2>) values) {
                            // Sizes are counted in chars, not encoded bytes.
                            total += snapshot.body.length();
                        }
                        if (total <= 1048576) {
                            break;
                        }
                    }
                    LinkedHashMap linkedHashMap = apiClient2.etagCache;
                    Set keySet = linkedHashMap.keySet();
                    b5.i_2.d(keySet, "<get-keys>(...)");
                    linkedHashMap.remove(N4.k_2.C0(keySet));
                }
            }
        }
    }

    public static String cacheKey(G5.u_2 request) {
        String headers = N4.k_2.K0(N4.k_2.Q0(request.c.i()), "\n", null, null, new NameSuffixMapper(request, 1), 30);
        return request.a + "\n" + headers;
    }

    /**
     * Runs one request and blocks the caller until its result arrives or the wait expires. The
     * flags are checked in a fixed order: uncached wins over quick, which wins over longRunning,
     * and path rules apply only when all three are false.
     */
    public final ReplyResult execute(G5.u_2 builtRequest, boolean highConcurrency, boolean quick, boolean longRunning, boolean uncached) {
        try {
            String encodedPath = builtRequest.a.b();
            G5.s_2 selectedClient;
            if (uncached) {
                selectedClient = this.uncachedClient;
            } else if (quick) {
                selectedClient = this.quickClient;
            } else if (longRunning) {
                selectedClient = this.longClient;
            } else if (!j5.s_2.j0(encodedPath, "/v1/auth/", false) && !encodedPath.equals("/v1/events/ticket")) {
                // These POST endpoints use tokenClient even when highConcurrency is set.
                if (b5.i_2.a(builtRequest.b, "POST")
                        && (encodedPath.endsWith("/token") || encodedPath.endsWith("/monitor") || encodedPath.endsWith("/shared-switch"))) {
                    selectedClient = this.tokenClient;
                } else if (highConcurrency) {
                    selectedClient = this.parallelClient;
                } else if (!b5.i_2.a(builtRequest.b, "GET")) {
                    selectedClient = this.writeClient;
                } else if (!encodedPath.equals("/v1/likes/events") && !encodedPath.endsWith("/stage-actions")) {
                    selectedClient = this.defaultClient;
                } else {
                    selectedClient = this.eventsClient;
                }
            } else {
                selectedClient = this.authClient;
            }

            Long timeout = null;
            Snapshot2 cached;
            // Only GETs not marked uncached consult the cache. The lock matches cacheResponse, so
            // reads never see a half-done eviction.
            if (!uncached && b5.i_2.a(builtRequest.b, "GET")) {
                synchronized (this.etagCache) {
                    cached = (Snapshot2) this.etagCache.get(cacheKey(builtRequest));
                }
            } else {
                cached = null;
            }
            G5.u_2 sentRequest;
            // With a cached entry, the sent request carries the stored etag. The handler still
            // receives the original request and the snapshot.
            if (cached != null) {
                A3.f_2 newBuilder = builtRequest.a();
                newBuilder.r("If-None-Match", cached.etag);
                sentRequest = newBuilder.e();
            } else {
                sentRequest = builtRequest;
            }
            G5.r_2 newBuilder2 = selectedClient.a();
            newBuilder2.f = b5.i_2.a(builtRequest.b, "GET");
            K5.i_2 call = new G5.s_2(newBuilder2).b(sentRequest);
            // Capacity one: only the first delivered result is ever read.
            ArrayBlockingQueue queue = new ArrayBlockingQueue<>(1);

            call.e(new HttpCallHandler(queue, cached, uncached, builtRequest, this));

            try {
                // A positive selectedClient.J is the wait in milliseconds. Zero or negative falls
                // back to 30000 ms, for example J = 15000 waits 15 s.
                long timeoutMillis = selectedClient.J;
                Long boxedTimeout = timeoutMillis;
                if (timeoutMillis > 0L) {
                    timeout = boxedTimeout;
                }
                M4.j_2 result = (M4.j_2) queue.poll(
                    timeout != null ? timeout.longValue() : 30000L,
                    TimeUnit.MILLISECONDS
                );
                if (result == null) {
                    call.d();
                    // A missing result is reported as SocketTimeoutException, so callers handle it
                    // like a network timeout.
                    throw new SocketTimeoutException("request_deadline");
                }

                Object value = result.o;
                l3.a_2.h0(value);
                return (ReplyResult) value;

            } catch (InterruptedException e) {
                call.d();
                // The interrupt flag is restored before the exception is converted, so code
                // further up can still see the interruption.
                Thread.currentThread().interrupt();
                InterruptedIOException interruptedIOException =
                    new InterruptedIOException("request_cancelled");
                interruptedIOException.initCause(e);
                throw interruptedIOException;
            }
        } catch (Throwable undeclared) {
            // Checked exceptions escape unwrapped even though execute declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /* Rethrows a checked exception without declaring it */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
