/*
 * Serves two unrelated roles, chosen by the constructor, with the same fields holding different
 * types in each. As an OkHttp Callback, it reads a response body under a size cap and substitutes
 * a cached body on 304. It also stores cacheable GET bodies through ApiClient2 and offers either a
 * ReplyResult or a Result failure to a blocking queue. Built with no arguments, it instead keeps a
 * list of SpeakerState entries with a main-looper Handler and a DeferredWorkRunnable. Each method
 * casts the fields to its own role's types, so an instance must be used only through that role's
 * methods.
 */
package app.ptt;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.random.Random;
import okhttp3.Call;

public final class HttpCallHandler implements Callback {
    /**
     * Queue of results in the callback role; list of SpeakerState in the speaker role.
     */
    public final Object calls;
    /**
     * The Request in the callback role; a Rect in the speaker role.
     */
    public final Object connection;
    /**
     * Cached Snapshot2, possibly null, in the callback role; main-looper Handler in the speaker
     * role.
     */
    public final Object handler;
    /**
     * The binary-download flag in the callback role; in the speaker role it starts true and
     * cancelAll sets it.
     */
    public boolean released;
    /**
     * The ApiClient2 cache in the callback role; the DeferredWorkRunnable posted to the handler in
     * the speaker role.
     */
    public final Object timeoutRunnable;

    public IOException finishExchange(boolean responseDone, boolean requestDone, IOException iOException) {
        throw new UnsupportedOperationException("library-internal case finishExchange");
    }

    public Pipe upgradeToSocket() throws SocketException {
        throw new UnsupportedOperationException("library-internal case upgradeToSocket");
    }

    /**
     * Removes the pending runnable and stops every speaker's encoder, but leaves the speaker
     * entries in the list.
     */
    public void cancelAll() {
        this.released = true;
        ((Handler) this.handler).removeCallbacks((DeferredWorkRunnable) this.timeoutRunnable);
        for (SpeakerState speakerState : (ArrayList<SpeakerState>) this.calls) {
            ScaledAnimator scaledAnimator = speakerState.encoder;
            if (scaledAnimator != null) {
                scaledAnimator.stop();
            }
        }
    }

    public Response.Builder readHeaders(boolean expectContinue) throws IOException {
        throw new UnsupportedOperationException("library-internal case readHeaders");
    }

    public void removeUser(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        ArrayList speakers = (ArrayList) this.calls;
        // Matches are gathered first so their encoders can be stopped before the entries leave the
        // list.
        ArrayList matching = new ArrayList<>();
        for (Object candidate : speakers) {
            if (Intrinsics.areEqual(((SpeakerState) candidate).userId, userId)) {
                matching.add(candidate);
            }
        }
        for (SpeakerState speakerState : (ArrayList<SpeakerState>) matching) {
            ScaledAnimator scaledAnimator = speakerState.encoder;
            if (scaledAnimator != null) {
                scaledAnimator.stop();
            }
        }
        // Entries are removed through a FileKeyPredicate built from userId; once the list is
        // empty, the pending runnable is removed from the handler.
        CollectionsKt.removeAll(speakers, new FileKeyPredicate(userId, 1));
        if (speakers.isEmpty()) {
            ((Handler) this.handler).removeCallbacks((DeferredWorkRunnable) this.timeoutRunnable);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Taken before the body is read, this timestamp becomes the result's receivedAt.
        long nanoTime = System.nanoTime();
        Request request = (Request) this.connection;
        ApiClient2 cache = (ApiClient2) this.timeoutRunnable;
        Object result;
        try {
            ReplyResult value;
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                ResponseBody responseBody = response.body();
                // released holds the binary flag here; it picks both the size cap and whether raw
                // bytes or decoded text are kept.
                boolean binary = this.released;
                if (responseBody != null) {
                    InputStream input = responseBody.source().inputStream();
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            int read = input.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            // 1 MiB limit for binary downloads, 6 MiB for text
                            if (stream.size() + read > (binary ? 1048576 : 6291456)) {
                                throw new IOException("response_too_large");
                            }
                            stream.write(buffer, 0, read);
                        }
                    } catch (Throwable e) {
                        // On a read failure the stream is closed with the error attached and the
                        // error is rethrown; the outer handler then closes the response too.
                        CloseableKt.closeFinally(input, e);
                        throw e;
                    }
                    input.close();
                }
                int code = response.code();
                Snapshot2 snapshot = (Snapshot2) this.handler;
                // A 304 uses the snapshot's body only when a snapshot was supplied; a 304 without
                // one keeps whatever body was read.
                boolean notModified = code == 304 && snapshot != null;
                String body;
                if (notModified) {
                    Intrinsics.checkNotNull(snapshot);
                    body = snapshot.body;
                } else if (binary) {
                    // Binary responses carry an empty body string and put their data in bytes
                    // instead.
                    body = "";
                } else {
                    body = stream.toString("UTF-8");
                }
                // Only successful text GETs with an ETag are cached, and a Cache-Control
                // containing no-store in any letter case prevents it. A 304 is not cached again,
                // since its code is not 200.
                if (code == 200 && !binary && Intrinsics.areEqual(request.method(), "GET")) {
                    String cacheControl = response.header("Cache-Control");
                    if (!StringsKt.contains(cacheControl != null ? cacheControl : "", "no-store", true)) {
                        String etag = response.header("ETag");
                        if (etag != null) {
                            Intrinsics.checkNotNull(body);
                            ApiClient2.cacheResponse(cache, request, etag, body);
                        }
                    }
                }
                // A 304 served from the snapshot is reported as 200, so callers see a single
                // success code.
                int status = notModified ? 200 : code;
                Intrinsics.checkNotNull(body);
                String cooldownPolicy = response.header("X-Sibaruga-Cooldown-Policy");
                String cooldown = response.header("X-Sibaruga-Cooldown");
                byte[] bytes = binary ? stream.toByteArray() : null;
                String retryAfter = response.header("Retry-After");
                Long serverDate = ChannelUtils.parseHttpDate(response.header("Date"));
                // Retry-After is read relative to the server's Date header when that parses,
                // otherwise relative to the device clock.
                Integer retryAfterSeconds = ChannelUtils.parseRetryAfterSeconds(serverDate != null ? serverDate.longValue() : System.currentTimeMillis(), retryAfter);
                String date = response.header("Date");
                Long receivedAt = nanoTime;
                value = new ReplyResult(status, body, cooldownPolicy, cooldown, bytes, retryAfterSeconds, date, receivedAt);
            } catch (Throwable e) {
                // Any failure closes the response and rethrows, and the outer catch wraps the
                // error as a Result failure, so every response leads to one offered item.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            response.close();
            result = value;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // offer does not block: when the queue is full it returns false and the item is not added.
        Object wrapped = result;
        ((ArrayBlockingQueue) this.calls).offer(wrapped);
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Network failures are queued as the same unboxed Result value as responses, so the
        // consumer reads a single kind of item.
        Result.Failure failure = (Result.Failure) ResultKt.createFailure(iOException);
        Object wrapped = failure;
        ((ArrayBlockingQueue) this.calls).offer(wrapped);
    }

    public void setUserActive(String userId, boolean active) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        ArrayList speakers = (ArrayList) this.calls;
        ArrayList matching = new ArrayList<>();
        for (Object candidate : speakers) {
            if (Intrinsics.areEqual(((SpeakerState) candidate).userId, userId)) {
                matching.add(candidate);
            }
        }
        for (SpeakerState speakerState : (ArrayList<SpeakerState>) matching) {
            // Entries already in the requested state are left untouched, including their flash
            // schedule.
            if (speakerState.visible != active) {
                speakerState.visible = active;
                if (active) {
                    ScaledAnimator scaledAnimator = speakerState.encoder;
                    if (scaledAnimator != null) {
                        scaledAnimator.stop();
                    }
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                // nextLong excludes 10001, so the delay is 3000 to 10000 ms: at uptime 50,000 the
                // next flash falls between 53,000 and 60,000.
                speakerState.nextFlashAt = Random.Default.nextLong(3000L, 10001L) + uptimeMillis;
            }
        }
    }

    public void reportFailure(IOException iOException) {
        throw new UnsupportedOperationException("library-internal case reportFailure");
    }

    /**
     * Callback role: the queue receives the outcome, snapshot is the copy used for 304 replies,
     * binary selects byte mode, request is checked for GET caching, and cache stores new bodies.
     */
    public HttpCallHandler(ArrayBlockingQueue queue, Snapshot2 snapshot, boolean binary, Request request, ApiClient2 cache) {
        this.calls = queue;
        this.handler = snapshot;
        this.released = binary;
        this.connection = request;
        this.timeoutRunnable = cache;
    }

    /**
     * Speaker role: starts with an empty list, and its deferred work is bound to the main looper.
     */
    public HttpCallHandler() {
        this.calls = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.connection = new Rect();
        this.released = true;
        this.timeoutRunnable = new DeferredWorkRunnable(8, this);
    }
}
