/*
 * Runs API requests synchronously over a family of OkHttp clients, each tuned for one kind of
 * call, and keeps a small ETag cache for GETs. Every client derives from a static base with 12 s
 * connect, 15 s read and write and 30 s call timeouts, no redirect following and no connection
 * retry. Each derived client also gets its own Dispatcher with a request cap. execute chooses a
 * client from its flags and the path, adds If-None-Match when a cached ETag exists, enqueues the
 * call with an HttpCallHandler and blocks on a one-slot queue for the outcome. cacheResponse fills
 * the cache under a lock on the map.
 */
package app.ptt;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;

public final class ApiClient2 {

    public static final ApiClient2 instance;

    /**
     * The base client itself, used for GETs that match no other rule in execute.
     */
    public final OkHttpClient defaultClient;

    /**
     * Allows up to 8 concurrent requests and is chosen for calls flagged highConcurrency.
     */
    public final OkHttpClient parallelClient;

    /**
     * Uses shorter 8 s connect, read and write and 10 s call timeouts, with 3 requests at once and
     * 2 per host.
     */
    public final OkHttpClient quickClient;

    /**
     * Uses 30 s read and write and 90 s call timeouts with 2 requests at once, for calls flagged
     * longRunning.
     */
    public final OkHttpClient longClient;

    /**
     * Has the same timeouts as longClient but a separate 2-request Dispatcher, so uncached calls
     * don't queue behind long ones.
     */
    public final OkHttpClient uncachedClient;

    /**
     * Has a 12 s call timeout and is used for /v1/auth/ paths and for /v1/events/ticket.
     */
    public final OkHttpClient authClient;

    /**
     * Has a 15 s call timeout and is used for POSTs to paths ending in /token, /monitor or
     * /shared-switch.
     */
    public final OkHttpClient tokenClient;

    /**
     * Allows 3 requests at once with a 15 s call timeout, for non-GET requests that match no
     * earlier rule.
     */
    public final OkHttpClient writeClient;

    /**
     * Keeps the base timeouts with a 2-request cap, for GETs to /v1/likes/events and paths ending
     * in /stage-actions.
     */
    public final OkHttpClient eventsClient;

    public final ExecutorCache executorCache;

    /* Shares identical GETs in flight; every write clears it (see ApiClient.executeRequest) */
    public final ReadCoalescer readCoalescer = new ReadCoalescer();

    /* ETag cache keyed by request URL and headers */
    public final LinkedHashMap etagCache;

    public static final OkHttpClient baseClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.connectTimeout(12L, timeUnit);
        builder.readTimeout(15L, TimeUnit.SECONDS);

        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        builder.writeTimeout(15L, timeUnit);
        builder.callTimeout(30L, timeUnit);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.retryOnConnectionFailure(false);

        baseClient = new OkHttpClient(builder);
        // This must follow the baseClient assignment, because the constructor reads baseClient and
        // a null there would fail its not-null check.
        instance = new ApiClient2();
    }

    public ApiClient2() {
        OkHttpClient client = baseClient;
        Intrinsics.checkNotNullParameter(client, "client");
        this.defaultClient = client;

        OkHttpClient.Builder newBuilder = this.defaultClient.newBuilder();
        // A fresh Dispatcher gives this client its own request cap instead of sharing the base
        // client's queue. Each client below gets one the same way.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(8);
        dispatcher.setMaxRequestsPerHost(8);
        newBuilder.dispatcher(dispatcher);
        this.parallelClient = new OkHttpClient(newBuilder);

        OkHttpClient.Builder newBuilder2 = this.defaultClient.newBuilder();
        Dispatcher dispatcher2 = new Dispatcher();
        dispatcher2.setMaxRequests(3);
        dispatcher2.setMaxRequestsPerHost(2);
        newBuilder2.dispatcher(dispatcher2);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        newBuilder2.connectTimeout(8L, timeUnit);
        newBuilder2.readTimeout(8L, TimeUnit.SECONDS);
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        newBuilder2.writeTimeout(8L, timeUnit);
        newBuilder2.callTimeout(10L, timeUnit);
        this.quickClient = new OkHttpClient(newBuilder2);

        OkHttpClient.Builder newBuilder3 = this.defaultClient.newBuilder();
        Dispatcher dispatcher3 = new Dispatcher();
        dispatcher3.setMaxRequests(2);
        dispatcher3.setMaxRequestsPerHost(2);
        newBuilder3.dispatcher(dispatcher3);
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        newBuilder3.writeTimeout(30L, timeUnit);
        newBuilder3.readTimeout(30L, TimeUnit.SECONDS);
        newBuilder3.callTimeout(90L, timeUnit);
        newBuilder3.followRedirects(false);
        newBuilder3.followSslRedirects(false);
        this.longClient = new OkHttpClient(newBuilder3);

        OkHttpClient.Builder newBuilder4 = this.longClient.newBuilder();
        Dispatcher dispatcher4 = new Dispatcher();
        dispatcher4.setMaxRequests(2);
        dispatcher4.setMaxRequestsPerHost(2);
        newBuilder4.dispatcher(dispatcher4);
        this.uncachedClient = new OkHttpClient(newBuilder4);

        OkHttpClient.Builder newBuilder5 = this.defaultClient.newBuilder();
        Dispatcher dispatcher5 = new Dispatcher();
        dispatcher5.setMaxRequests(2);
        dispatcher5.setMaxRequestsPerHost(2);
        newBuilder5.dispatcher(dispatcher5);
        newBuilder5.callTimeout(12L, timeUnit);
        this.authClient = new OkHttpClient(newBuilder5);

        OkHttpClient.Builder newBuilder6 = this.defaultClient.newBuilder();
        Dispatcher dispatcher6 = new Dispatcher();
        dispatcher6.setMaxRequests(2);
        dispatcher6.setMaxRequestsPerHost(2);
        newBuilder6.dispatcher(dispatcher6);
        newBuilder6.callTimeout(15L, timeUnit);
        this.tokenClient = new OkHttpClient(newBuilder6);

        OkHttpClient.Builder newBuilder7 = this.defaultClient.newBuilder();
        Dispatcher dispatcher7 = new Dispatcher();
        dispatcher7.setMaxRequests(3);
        dispatcher7.setMaxRequestsPerHost(3);
        newBuilder7.dispatcher(dispatcher7);
        newBuilder7.callTimeout(15L, timeUnit);
        this.writeClient = new OkHttpClient(newBuilder7);

        OkHttpClient.Builder newBuilder8 = this.defaultClient.newBuilder();
        Dispatcher dispatcher8 = new Dispatcher();
        dispatcher8.setMaxRequests(2);
        dispatcher8.setMaxRequestsPerHost(2);
        newBuilder8.dispatcher(dispatcher8);
        this.eventsClient = new OkHttpClient(newBuilder8);
        this.executorCache = new ExecutorCache();
        // The map keeps insertion order, which cacheResponse relies on to drop the oldest entry
        // first.
        this.etagCache = new LinkedHashMap<>();
    }

    /**
     * Stores the ETag and body under the request's cache key. It locks the same map that execute
     * locks for lookups.
     */
    public static final void cacheResponse(ApiClient2 apiClient2, Request request, String etag, String body) {
        synchronized (apiClient2.etagCache) {
            // Bodies longer than 262144 characters are not stored, and any older entry under the
            // same key stays as it was.
            if (body.length() <= 262144) {
                String key = cacheKey(request);
                // Removing before putting moves a refreshed key to the end of the insertion order,
                // so it counts as the newest entry.
                apiClient2.etagCache.remove(key);
                apiClient2.etagCache.put(key, new Snapshot2(etag, body));
                // Evict oldest entries until at most 8 remain and their bodies total at most 1 MiB
                while (true) {
                    if (apiClient2.etagCache.size() <= 8) {
                        Iterable values = apiClient2.etagCache.values();
                        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                        int total = 0;
                        for (Snapshot2 snapshot : (Iterable<Snapshot2>) values) {
                            total += snapshot.body.length();
                        }
                        // Sizes are String lengths in characters. For example, eight bodies of
                        // 200000 total 1600000, so the oldest are dropped until five remain at
                        // 1000000. Since a stored body is at most 262144, the newest entry alone
                        // always passes, and the loop never empties the map.
                        if (total <= 1048576) {
                            break;
                        }
                    }
                    LinkedHashMap linkedHashMap = apiClient2.etagCache;
                    Set keySet = linkedHashMap.keySet();
                    Intrinsics.checkNotNullExpressionValue(keySet, "<get-keys>(...)");
                    linkedHashMap.remove(CollectionsKt.first(keySet));
                }
            }
        }
    }

    public static String cacheKey(Request request) {
        // Header names are sorted, mapped through NameSuffixMapper and joined by newlines. Sorting
        // makes the key independent of header order, and limit -1 means nothing is truncated.
        String headers = CollectionsKt.joinToString(CollectionsKt.sorted(request.headers().names()), "\n", "", "", -1, "...", new NameSuffixMapper(request, 1));
        return request.url() + "\n" + headers;
    }

    /**
     * Blocks the calling thread until the enqueued call yields an outcome or the selected client's
     * call timeout passes. The uncached, quick and longRunning flags are checked first, in that
     * order, then the path and method rules, and the first match wins.
     */
    public final ReplyResult execute(Request builtRequest, boolean highConcurrency, boolean quick, boolean longRunning, boolean uncached) {
        try {
            String encodedPath = builtRequest.url().encodedPath();
            OkHttpClient selectedClient;
            if (uncached) {
                selectedClient = this.uncachedClient;
            } else if (quick) {
                selectedClient = this.quickClient;
            } else if (longRunning) {
                selectedClient = this.longClient;
            } else if (!StringsKt.startsWith(encodedPath, "/v1/auth/", false) && !encodedPath.equals("/v1/events/ticket")) {
                if (Intrinsics.areEqual(builtRequest.method(), "POST")
                        && (encodedPath.endsWith("/token") || encodedPath.endsWith("/monitor") || encodedPath.endsWith("/shared-switch"))) {
                    selectedClient = this.tokenClient;
                } else if (highConcurrency) {
                    selectedClient = this.parallelClient;
                } else if (!Intrinsics.areEqual(builtRequest.method(), "GET")) {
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
            // Only GETs without the uncached flag consult the cache. The key comes from
            // builtRequest, so the If-None-Match header added below never changes it.
            if (!uncached && Intrinsics.areEqual(builtRequest.method(), "GET")) {
                synchronized (this.etagCache) {
                    cached = (Snapshot2) this.etagCache.get(cacheKey(builtRequest));
                }
            } else {
                cached = null;
            }
            Request sentRequest;
            if (cached != null) {
                // With a cached entry the server may answer not modified, and the handler also
                // receives the cached snapshot.
                Request.Builder newBuilder = builtRequest.newBuilder();
                newBuilder.header("If-None-Match", cached.etag);
                sentRequest = newBuilder.build();
            } else {
                sentRequest = builtRequest;
            }
            OkHttpClient.Builder newBuilder2 = selectedClient.newBuilder();
            // This per-call copy turns connection retry back on for GETs only, so other methods
            // are not retried on connection failure. The copy keeps the selected client's
            // Dispatcher and therefore its request cap.
            newBuilder2.retryOnConnectionFailure(Intrinsics.areEqual(builtRequest.method(), "GET"));
            Call call = new OkHttpClient(newBuilder2).newCall(sentRequest);
            // The queue handed to HttpCallHandler is where this thread waits for the call's single
            // outcome.
            ArrayBlockingQueue queue = new ArrayBlockingQueue<>(1);

            call.enqueue(new HttpCallHandler(queue, cached, uncached, builtRequest, this));

            try {
                // A positive selectedClient.callTimeoutMillis() is the wait in milliseconds. Zero or negative falls
                // back to 30000 ms, for example callTimeoutMillis() = 15000 waits 15 s.
                long timeoutMillis = selectedClient.callTimeoutMillis();
                Long boxedTimeout = timeoutMillis;
                if (timeoutMillis > 0L) {
                    timeout = boxedTimeout;
                }
                Object result = queue.poll(
                    timeout != null ? timeout.longValue() : 30000L,
                    TimeUnit.MILLISECONDS
                );
                // When no outcome arrives in time, the call is cancelled so it doesn't keep
                // running, and a SocketTimeoutException with message request_deadline is thrown.
                if (result == null) {
                    call.cancel();
                    throw new SocketTimeoutException("request_deadline");
                }

                Object value = result;
                // The queued value may be a Kotlin Result failure, which throwOnFailure rethrows.
                // Otherwise the value is the ReplyResult.
                ResultKt.throwOnFailure(value);
                return (ReplyResult) value;

            } catch (InterruptedException e) {
                call.cancel();
                Thread.currentThread().interrupt();
                InterruptedIOException interruptedIOException =
                    new InterruptedIOException("request_cancelled");
                interruptedIOException.initCause(e);
                throw interruptedIOException;
            }
        } catch (Throwable undeclared) {
            // Every throwable, including the checked timeout and interrupt exceptions above,
            // leaves unchanged even though execute declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /* Rethrows a checked exception without declaring it */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
