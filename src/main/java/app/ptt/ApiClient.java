/*
 * Turns app actions into calls on a JSON web API and converts the replies into the app's model
 * objects. Apart from fetchChatImage, each endpoint method builds a path and an optional JSON body
 * and calls requestJson. requestJson may swap in a refreshed token and retries once after a 401.
 * It then goes through sendRateLimited, which rejects a call whose feature is still cooling down
 * or already in flight for the same account, and on to executeRequest, which builds the OkHttp
 * request with integrity and auth headers and sends it through the shared ApiClient2 instance.
 * Identical concurrent GETs share one execution, and non-2xx replies become ServiceException with
 * the status and the longest retry delay.
 */
package app.ptt;

import ptt.Channel;
import app.connection.SessionHelper;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.internal.Util;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.collections.EmptySet;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntProgression;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Result;

public final class ApiClient {
    /**
     * Trailing slashes are trimmed before a path is appended, so a base ending in "/" and a path
     * starting with "/" join with one slash. The same string is the first part of every rate-limit
     * key and is passed to the cooldown recorder.
     */
    public final String baseUrl;
    /**
     * Called with the current token before each requestJson call; a non-null String result
     * replaces the token for that call. It also supplies the retry token after a 401 when
     * fallbackTokenRefresher is null. May be null, which turns off refreshing and the 401 retry in
     * requestJson.
     */
    public final Function1 tokenRefresher;
    /**
     * Used only once a request has been rejected: it is preferred over tokenRefresher after a 401
     * in requestJson and is tried first in fetchChatImage. On its own it does not enable the
     * requestJson retry, which also needs tokenRefresher to be non-null.
     */
    public final Function1 fallbackTokenRefresher;

    public ApiClient(String baseUrl, Function1 tokenRefresher, Function1 fallbackTokenRefresher) {
        this.baseUrl = baseUrl;
        this.tokenRefresher = tokenRefresher;
        this.fallbackTokenRefresher = fallbackTokenRefresher;
    }

    /**
     * Fills in defaults from the bit mask, then delegates to requestJson. Bit 2 forces GET, bit 4
     * drops the body and bit 8 drops the token; the path is always taken as given. Worked masks: 6
     * gives a GET with no body but keeps the token, 4 keeps the caller's method and drops the
     * body, and 14, as used by getCapabilities, gives a GET with neither body nor token.
     */
    public static JSONObject requestJson$default(ApiClient apiClient, String str, String str2, String str3, String str4, int i10) {
        if ((i10 & 2) != 0) {
            str2 = "GET";
        }
        if ((i10 & 4) != 0) {
            str3 = null;
        }
        if ((i10 & 8) != 0) {
            str4 = null;
        }
        return apiClient.requestJson(str, str2, str3, str4);
    }

    /**
     * Does nothing unless sensitive is true. Otherwise it writes the step and the elapsed
     * milliseconds since startedAt to RequestLogger and to the Android info log, so both records
     * of one call share the same apiId. The elapsed time is read separately for each record, so
     * the two values can differ by a few milliseconds. apiId must be non-null here, or
     * checkNotNull throws before anything is logged.
     */
    public static final void logStep(boolean sensitive, long startedAt, String apiId, String step) {
        if (sensitive) {
            File file = RequestLogger.logDir;
            long elapsed = SystemClock.elapsedRealtime() - startedAt;
            Intrinsics.checkNotNull(apiId);
            RequestLogger.logRequest(elapsed, step, apiId);
        }
        if (sensitive) {
            long elapsed = SystemClock.elapsedRealtime() - startedAt;
            Log.i("WalkieHandover", "apiId=" + apiId + " step=" + step + " elapsedMs=" + elapsed);
        }
    }

    /**
     * "token" is required, and getString throws JSONException when it is missing. "refreshToken"
     * falls back to org.json's empty-string default, and "profileCompleted" counts as true when it
     * is absent.
     */
    public static AuthSession parseAuthSession(JSONObject jSONObject) throws JSONException {
        String string = jSONObject.getString("token");
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String strOptString = jSONObject.optString("refreshToken");
        Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
        boolean profileCompleted = jSONObject.optBoolean("profileCompleted", true);
        return new AuthSession(string, strOptString, profileCompleted);
    }

    /**
     * Sends a PUT to the user's URL-encoded id with status, the full role list and a derived
     * technicalTeamEnabled flag. Example: roles ["admin", "technical_team"] send
     * technicalTeamEnabled true, and roles ["admin"] send false. Any exception, checked or not, is
     * rethrown unchanged through sneakyThrow.
     */
    public static void updateAdminUser(ApiClient apiClient, String authToken, AdminAccount user, List roles) {
        try {
            String status = user.status;
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            apiClient.requestJson("/v1/admin/users/" + URLEncoder.encode(user.id, "UTF-8"), "PUT",
                    new JSONObject().put("status", status).put("roles", new JSONArray(roles))
                    .put("technicalTeamEnabled", roles.contains("technical_team")).toString(), authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 2 of mask clears afterId and bit 4 clears beforeId, so a caller can leave either cursor
     * out without passing null.
     */
    public static ArrayList fetchBroadcasts(ApiClient apiClient, String authToken, Long afterId, String beforeId, int mask) {
        try {
            if ((mask & 2) != 0) {
                afterId = null;
            }
            if ((mask & 4) != 0) {
                beforeId = null;
            }
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            String query;
            // When beforeId is set, it alone forms the query and afterId is ignored. Example:
            // before "m9" with after 5 gives "?before=m9"; after 5 alone gives "?after=5"; with
            // neither, no query is added.
            if (beforeId == null || (query = "?before=".concat(beforeId)) == null) {
                if (afterId != null) {
                    query = "?after=" + afterId.longValue();
                } else {
                    query = "";
                }
            }
            // Mask 6 makes this an authorized GET with no body. The reply must contain a
            // "messages" array, or getJSONArray throws JSONException.
            JSONArray jsonArray = requestJson$default(apiClient, "/v1/broadcasts" + query, null, null, authToken, 6)
                    .getJSONArray("messages");
            // Walks indices 0 until length and parses each entry with ChatHelpersKt.parseMessage,
            // so the list keeps the server's order. An empty array gives an empty list.
            IntProgression range = RangesKt.until(0, jsonArray.length());
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                list.add(ChatHelpersKt.parseMessage(jsonObject));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The mask bits sit one position higher than in fetchBroadcasts because slug is an extra
     * parameter: bit 4 clears afterId and bit 8 clears beforeId.
     */
    public static ArrayList fetchChannelMessages(ApiClient apiClient, String authToken, String slug, Long afterId, String beforeId, int mask) {
        try {
            if ((mask & 4) != 0) {
                afterId = null;
            }
            if ((mask & 8) != 0) {
                beforeId = null;
            }
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // URLEncoder uses form encoding, so a slug "a b" becomes "a+b" in the path.
            String strEncode = URLEncoder.encode(slug, "UTF-8");
            String query;
            // beforeId takes precedence over afterId here as well, giving a single cursor per
            // request.
            if (beforeId == null || (query = "?before=".concat(beforeId)) == null) {
                if (afterId != null) {
                    query = "?after=" + afterId.longValue();
                } else {
                    query = "";
                }
            }
            // Authorized GET with no body (mask 6). A reply without a "messages" array throws.
            JSONArray jsonArray = requestJson$default(apiClient, "/v1/channels/" + strEncode + "/messages" + query, null, null, authToken, 6)
                    .getJSONArray("messages");
            IntProgression range = RangesKt.until(0, jsonArray.length());
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                list.add(ChatHelpersKt.parseMessage(jsonObject));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mask 4 keeps POST and drops the body, so executeRequest sends an empty JSON body. audioOnly
     * appends "?scope=audio" to the path. A reply without "ticket" makes getString throw.
     */
    public final String requestEventTicket(String authToken, boolean audioOnly) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            String string = requestJson$default(this, "/v1/events/ticket".concat(audioOnly ? "?scope=audio" : ""), "POST", null, authToken, 4)
                    .getString("ticket");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * mode is not checked for null. org.json's put drops the key when the value is null, so a null
     * mode is simply left out of the body. The reply's "privateRoom" object is required and is
     * converted by ChatHelpersKt.parseRoomInfo.
     */
    public final RoomInfo pullPrivateRoom(String authToken, String slug, String userId, String mode) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(userId, "userId");
            return ChatHelpersKt.parseRoomInfo(requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/pull", "POST", new JSONObject().put("userId", userId).put("mode", mode).toString(), authToken).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Authorized GET whose whole reply object is returned unparsed. The id goes into the path
     * exactly as passed.
     */
    public final JSONObject getAudioTxSettings(String token, String id) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(id, "id");
        return requestJson$default(this, "/v1/audio-tx-control/" + id + "/settings", null, null, token, 6);
    }

    /**
     * Registers the push token together with the device model name from Build.MODEL through a PUT.
     */
    public final void registerPushDevice(String authToken, String pushToken) throws JSONException {
        String deviceName = Build.MODEL;
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        requestJson("/v1/push/devices", "PUT", new JSONObject().put("token", pushToken).put("deviceName", deviceName).toString(), authToken);
    }

    /**
     * Sends the POST with a literal "{}" body; the reply is discarded.
     */
    public final void selfReleaseChannel(String authToken, String slug) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/self-release", "POST", "{}", authToken);
    }

    /**
     * Mask 4 keeps DELETE with no body. Since DELETE is not one of POST, PUT or PATCH,
     * executeRequest attaches no request body. The reply's "user" object is required and is parsed
     * into a ChannelOccupant.
     */
    public final ChannelOccupant deleteAvatar(String authToken) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            JSONObject jSONObject = requestJson$default(this, "/v1/me/avatar", "DELETE", null, authToken, 4).getJSONObject("user");
            Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
            return ChannelUtils.parseRoom(jSONObject);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * kind is appended to the path without encoding. The reply is discarded.
     */
    public final void deleteChannelMedia(String authToken, String slug, String kind) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            requestJson$default(this, "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/media/" + kind, "DELETE", null, authToken, 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same shape as pullPrivateRoom, with only userId in the body. The reply must contain
     * "privateRoom".
     */
    public final RoomInfo removePrivateRoomMember(String authToken, String slug, String userId) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(userId, "userId");
            return ChatHelpersKt.parseRoomInfo(requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/remove", "POST", new JSONObject().put("userId", userId).toString(), authToken).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Sends a request, refreshing the token first and once more after a 401 response. */
    public final JSONObject requestJson(String path, String method, String body, String token) {
        // Read once into a local so that the pre-call refresh and the 401 path both use the same
        // function and the same null check.
        Function1 tokenRefresher = this.tokenRefresher;
        try {
            // Refreshes only when both a token and a refresher exist. A null result keeps the
            // original token, and anonymous calls (token null) are never refreshed.
            if (token != null && tokenRefresher != null) {
                String refreshed = (String) tokenRefresher.invoke(token);
                if (refreshed != null) {
                    token = refreshed;
                }
            }
            try {
                // Cooldown checks, the in-flight guard and the HTTP call all happen inside
                // sendRateLimited. A 429 or 409 thrown there is not a 401, so it is never retried.
                return sendRateLimited(path, method, body, token);
            } catch (ServiceException e10) {
                // A retry needs a 401, a token and a non-null primary refresher. Without
                // tokenRefresher there is no retry even when a fallback refresher is set.
                if (e10.errorCode != 401 || token == null || tokenRefresher == null) {
                    throw e10;
                }
                Function1 fallbackTokenRefresher = this.fallbackTokenRefresher;
                // After a 401 the fallback refresher is preferred, and the primary one is used
                // only when no fallback is configured.
                String strInvoke = (String) (fallbackTokenRefresher != null ? fallbackTokenRefresher : tokenRefresher).invoke(token);
                // A null result means no new credentials are available, so the original 401 is
                // rethrown.
                if (strInvoke == null) {
                    throw e10;
                }
                // Retrying with an unchanged token is skipped, so the retry only happens with a
                // different token and the first 401 surfaces instead.
                if (strInvoke.equals(token)) {
                    throw e10;
                }
                // At most one retry: an error from this second call is not caught again here, so
                // it propagates through the outer handler.
                return sendRateLimited(path, method, body, strInvoke);
            }
        } catch (Throwable e11) {
            // Every failure is logged and then rethrown as the same throwable: retries that
            // failed, local rate-limit rejections, integrity errors and JSON errors alike.
            String message;
            if (!(e11 instanceof ServiceException)) {
                message = e11.getMessage();
                if (message == null) {
                    // An exception without a message is reported by its simple class name, for
                    // example "NullPointerException".
                    message = e11.getClass().getSimpleName();
                }
            } else {
                ServiceException serviceException = (ServiceException) e11;
                // Example: a ServiceException with code 429 and message "feature_cooldown" is
                // logged as "HTTP 429 (feature_cooldown)".
                message = "HTTP " + serviceException.errorCode + " (" + serviceException.message + ")";
            }
            Log.w("WalkieApi", method + " " + path + " failed: " + message, e11);
            throw e11;
        }
    }

    /** An authorized call: the same as requestJson, with token refresh and one retry after a 401. */
    public final JSONObject sendAuthorized(String path, String method, String body, String token) {
        return requestJson(path, method, body, token);
    }

    /** The same as requestJson (path, method, JSON body text, token). */
    public final JSONObject request(String path, String method, String body, String token) {
        return requestJson(path, method, body, token);
    }

    public final JSONObject executeRequest(String path, String method, String body, String token, Ticket pending) {
        try {
            boolean sensitive;
            // POSTs to paths ending in /token, /monitor or /shared-switch are marked sensitive.
            // That turns on timing logs and gives them priority below. Example: POST
            // "/v1/rooms/x/token" is sensitive, while PUT "/v1/channels/x/monitor" is not, though
            // it counts as realtime further down.
            if (Intrinsics.areEqual(method, "POST")
                    && (StringsKt.endsWith(path, "/token", false) || path.endsWith("/monitor") || path.endsWith("/shared-switch"))) {
                sensitive = true;
            } else {
                sensitive = false;
            }
            long startedAt = SystemClock.elapsedRealtime();
            // The hex form of System.nanoTime tags the two timing log steps of one call so they
            // can be matched.
            String apiId = Long.toHexString(System.nanoTime());
            // The request fails before any network work unless the integrity flag has already been
            // set; the IllegalStateException reaches the caller unchanged.
            if (!ChannelUtils.integrityVerified) {
                throw new IllegalStateException("walkie_app_integrity_failed");
            }
            Request.Builder requestBuilder = new Request.Builder();
            // trimEnd removes every trailing slash from the base, and the path brings its own
            // leading slash. Example: base "x//" with path "/v1/me" gives "x/v1/me". Any query
            // string must already be in path.
            requestBuilder.url(StringsKt.trimEnd(this.baseUrl, '/') + path);
            ChannelUtils.addIntegrityHeaders(requestBuilder);
            requestBuilder.header("Accept", "application/json");
            // The App Check header is added only when the holder currently has a token.
            String appCheckToken = TokenHolder.getToken();
            if (appCheckToken != null) {
                requestBuilder.header("X-Firebase-AppCheck", appCheckToken);
            }
            // Records the time spent on integrity and header setup before auth and body are added.
            logStep(sensitive, startedAt, apiId, "api-integrity-ready");
            // Without a token no Authorization header is sent, as for getCapabilities.
            if (token != null) {
                requestBuilder.header("Authorization", "Bearer ".concat(token));
            }
            RequestBody requestBody = null;
            String payload;
            // OkHttp rejects POST, PUT and PATCH without a request body, so a null body becomes ""
            // for those methods. For GET, DELETE and others a null body stays null and no body is
            // attached.
            if (body == null) {
                if (ArraysKt.toSet(new String[]{"POST", "PUT", "PATCH"}).contains(method)) {
                    payload = "";
                } else {
                    payload = null;
                }
            } else {
                payload = body;
            }
            if (payload != null) {
                // The declared media type already names utf-8, so charset stays UTF-8. The other
                // branch only runs for a type without a charset, and appends one; if that text
                // can't be parsed, the body is sent without a media type.
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                Charset charset = Charsets.UTF_8;
                Charset declaredCharset = mediaType.charset(null);
                if (declaredCharset == null) {
                    String withCharset = mediaType + "; charset=utf-8";
                    Intrinsics.checkNotNullParameter(withCharset, "<this>");
                    mediaType = null;
                    try {
                        mediaType = MediaType.get(withCharset);
                    } catch (IllegalArgumentException e) {
                        // an unparsable type leaves the body without a media type
                    }
                } else {
                    charset = declaredCharset;
                }
                // The body covers the whole encoded array, from offset 0 to its full length.
                byte[] bytes = payload.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                int length = bytes.length;
                Util.checkOffsetAndCount(bytes.length, 0, length);
                requestBody = RequestBody.create(bytes, mediaType, 0, length);
            }
            requestBuilder.method(method, requestBody);
            ApiClient2 client = ApiClient2.instance;
            Request request = requestBuilder.build();
            boolean priority;
            // Priority goes to sensitive calls and to a GET of exactly "/v1/me". Any query string
            // or suffix on that path loses priority.
            if (!sensitive && !Intrinsics.areEqual(path, "/v1/me")) {
                priority = false;
            } else {
                priority = true;
            }
            boolean realtime;
            // Only POST ending in /presence and PUT ending in /monitor are realtime. The query
            // string is part of path, so a DELETE to "/v1/channels/presence?slug=..." never
            // matches.
            if (method.equals("POST") && StringsKt.endsWith(path, "/presence", false) || method.equals("PUT") && StringsKt.endsWith(path, "/monitor", false)) {
                realtime = true;
            } else {
                realtime = false;
            }
            // Set for paths ending in /images, such as the message image uploads.
            boolean images = StringsKt.endsWith(path, "/images", false);
            ReplyResult reply;
            // There are three routes. A priority GET runs at once without sharing. Any other
            // method is bracketed by invalidate calls on the read coalescer. An ordinary GET may
            // share an execution already in flight.
            if (priority && Intrinsics.areEqual(request.method(), "GET")) {
                reply = client.execute(request, true, realtime, images, false);
            } else if (!Intrinsics.areEqual(request.method(), "GET")) {
                // Invalidates before the write runs. The finally block repeats the call even when
                // execute throws.
                client.readCoalescer.invalidate();
                try {
                    reply = client.execute(request, priority, realtime, images, false);
                } finally {
                    client.readCoalescer.invalidate();
                }
            } else {
                // Identical GET requests in flight share one execution.
                HttpUrl url = request.url();
                // The sharing key is the full URL plus one line per header name in sorted order,
                // as formatted by HeaderLineFormatter. Two GETs share only when this text matches
                // exactly, so a sorted order keeps header insertion order from splitting identical
                // requests.
                String headerLines = CollectionsKt.joinToString(CollectionsKt.sorted(request.headers().names()), "\n", "", "", -1, "...", new HeaderLineFormatter(request, 0));
                String key = url + "\n" + headerLines;
                ReadCoalescer coalescer = client.readCoalescer;
                RequestTask task = new RequestTask(client, request, priority, realtime, images);
                Intrinsics.checkNotNullParameter(key, "key");
                CoalescedEntry entry;
                int started;
                // All map checks and edits happen under the entries lock. If an entry exists, this
                // caller joins it by bumping refCount. If 128 entries are already held, no entry
                // is made. Otherwise a new entry is stored, and started = 1 marks this caller as
                // the one that must submit it.
                synchronized (coalescer.entries) {
                    entry = (CoalescedEntry) coalescer.entries.get(key);
                    if (entry != null) {
                        entry.refCount++;
                        started = 0;
                    } else if (coalescer.entries.size() >= 128) {
                        entry = null;
                        started = 0;
                    } else {
                        // The task gets the holder before the entry is placed in it, so the task
                        // can reach the entry that is built around it.
                        ObjectRef next = new ObjectRef();
                        ConfigTaskCallable callable = new ConfigTaskCallable(task);
                        CoalescedTask coalescedTask = new CoalescedTask(coalescer, key, next, callable);
                        CoalescedEntry created = (CoalescedEntry) (next.element = new CoalescedEntry(coalescedTask));
                        coalescer.entries.put(key, created);
                        Object element = next.element;
                        if (element == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("next");
                            throw null;
                        }
                        entry = (CoalescedEntry) element;
                        started = 1;
                    }
                }
                Object result;
                if (entry == null) {
                    // When the map is full, the request runs directly on the calling thread and
                    // shares nothing.
                    result = task.execute();
                } else {
                    try {
                        if (started != 0) {
                            try {
                                // Only the creator submits the shared future. If the executor
                                // rejects it, the future is cancelled so joined callers stop
                                // waiting, and the creator reports "read_capacity".
                                ReadCoalescer.EXECUTOR.execute(entry.future);
                            } catch (RejectedExecutionException e) {
                                entry.future.cancel(false);
                                throw new IOException("read_capacity", e);
                            }
                        }
                        // Every sharer blocks on the same future and gets the same reply object.
                        result = entry.future.get();
                    } catch (ExecutionException e) {
                        // The task's own exception, such as an IOException, is unwrapped so
                        // callers see it rather than the ExecutionException wrapper.
                        Throwable cause = e.getCause();
                        throw cause != null ? cause : e;
                    } catch (CancellationException e) {
                        // Joined callers whose shared future was cancelled receive
                        // "read_cancelled".
                        throw new IOException("read_cancelled", e);
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before the interrupt is reported as an
                        // InterruptedIOException.
                        Thread.currentThread().interrupt();
                        Throwable interrupted = new InterruptedIOException("request_cancelled");
                        interrupted.initCause(e);
                        throw interrupted;
                    } finally {
                        // Each caller leaves by decrementing refCount. When the last one leaves
                        // before the future finishes, the future is cancelled with interruption.
                        // The map entry is removed only if it is still this entry, so a newer
                        // entry under the same key is kept.
                        synchronized (coalescer.entries) {
                            if (--entry.refCount == 0 && !entry.future.isDone()) {
                                if (coalescer.entries.get(key) == entry) {
                                    coalescer.entries.remove(key);
                                }
                                entry.future.cancel(true);
                            }
                        }
                    }
                }
                reply = (ReplyResult) result;
            }
            // Runs for every reply, error statuses included, using the server date and receive
            // time carried in the reply.
            ChannelUtils.trackServerTime(reply.serverDate, reply.serverReceivedNanos);
            // Passes the ticket from sendRateLimited (null for calls with no limit) together with
            // status and cooldown data. This happens before the status check, so error replies can
            // set cooldowns too.
            ChatDefaults.defaultOptions.record(this.baseUrl, pending, reply.status, reply.cooldownPolicy, reply.cooldown);
            logStep(sensitive, startedAt, apiId, "api-response-ready");
            int status = reply.status;
            // A 2xx reply must be a JSON object; any other body makes the JSONObject constructor
            // throw JSONException.
            if (200 <= status && status < 300) {
                return new JSONObject(reply.text);
            }
            Object parsed;
            // A failure to parse the error body is captured as Result.Failure and treated as "no
            // JSON". A non-JSON error page therefore still ends in a ServiceException.
            try {
                parsed = new JSONObject(reply.text);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            JSONObject errorJson = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
            String error;
            if (errorJson != null) {
                // optString gives "" when "error" is missing.
                error = errorJson.optString("error");
            } else {
                error = null;
            }
            if (error == null) {
                error = "";
            }
            Integer bodyRetryAfter;
            if (errorJson != null) {
                // Zero, negative or missing retryAfterSeconds in the body is ignored.
                int optInt = errorJson.optInt("retryAfterSeconds");
                bodyRetryAfter = optInt;
                if (optInt <= 0) {
                    bodyRetryAfter = null;
                }
            } else {
                bodyRetryAfter = null;
            }
            // The longer of the body's and the header's retry delay wins.
            Iterator iterator = ArraysKt.filterNotNull(new Integer[]{bodyRetryAfter, reply.retryAfterSeconds}).iterator();
            Comparable comparable;
            if (!iterator.hasNext()) {
                comparable = null;
            } else {
                comparable = (Comparable) iterator.next();
                while (iterator.hasNext()) {
                    Comparable candidate = (Comparable) iterator.next();
                    if (comparable.compareTo(candidate) < 0) {
                        comparable = candidate;
                    }
                }
            }
            // Example: body 5 and header 30 give 30, body 5 with no header gives 5, and neither
            // gives null.
            Integer retryAfter = (Integer) comparable;
            int code = reply.status;
            // Uses the server's error text, or "HTTP <status>" when it is blank, for example "HTTP
            // 503".
            String message = StringsKt.isBlank(error) ? "HTTP " + reply.status : error;
            throw new ServiceException(message, code, retryAfter);
        } catch (Throwable thrown) {
            // Every exception from the steps above reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /** Rejects requests whose feature is still cooling down or already in flight for the same account. */
    public final JSONObject sendRateLimited(String path, String method, String body, String token) {
        // The shared store's monitor guards cooldownUntil, cooldownScopes and inFlight. It is held
        // only for the checks below, not during the network call.
        SessionHelper store = ChatDefaults.defaultOptions;
        String str = this.baseUrl;
        Object account;
        try {
            // The account is the "sub" claim of the token's second dot-separated part, decoded
            // with Base64 flag 8 (URL-safe). A null token, a token with fewer than two parts, bad
            // Base64 or non-JSON content all throw, are caught, and leave the account empty.
            Intrinsics.checkNotNull(token);
            byte[] payload = Base64.decode((String) StringsKt.split(token, new char[]{'.'}, false, 0).get(1), 8);
            Intrinsics.checkNotNullExpressionValue(payload, "decode(...)");
            Charset charset = Charsets.UTF_8;
            String json = new String(payload, charset);
            account = new JSONObject(json).optString("sub");
        } catch (Throwable th) {
            account = ResultKt.createFailure(th);
        }
        // An empty account turns off every limit below, so anonymous calls and unreadable tokens
        // are never throttled and get no ticket.
        String strOptString = (String) (account instanceof Result.Failure ? "" : account);
        Ticket pending;
        synchronized (store) {
            Intrinsics.checkNotNullParameter(strOptString, "account");
            Intrinsics.checkNotNullParameter(path, "path");
            Intrinsics.checkNotNullParameter(method, "method");
            boolean blank = StringsKt.isBlank(strOptString);
            pending = null;
            if (!blank) {
                // A null action means the path, method and body are not limited.
                String action = ChannelUtils.rateLimitAction(path, method, body);
                if (action != null) {
                    // Key format "base|account|action", for example "base|u1|poke". Cooldown,
                    // in-flight state and the ticket all use it.
                    String str2 = str + "|" + strOptString + "|" + action;
                    String scope;
                    if (action.equals("poke")) {
                        scope = "";
                    } else {
                        // Scope is the fourth "/" segment of the path without its query. Example:
                        // "/v1/channels/abc/presence?x=1" splits into "", "v1", "channels", "abc",
                        // ..., giving "abc". Shorter paths give "".
                        List parts = StringsKt.split(StringsKt.substringBefore(path, '?', path), new char[]{'/'}, false, 0);
                        scope = (String) (3 < parts.size() ? parts.get(3) : "");
                    }
                    Long until = (Long) ((LinkedHashMap) store.cooldownUntil).get(str2);
                    // A missing deadline counts as 0, so remaining comes out negative and nothing
                    // is blocked.
                    long remaining = (until != null ? until.longValue() : 0L) - ((Number) ((Function0) store.clock).invoke()).longValue();
                    // Blocks only while the deadline is in the future and the stored scope matches
                    // this call's scope. The same action on a different channel is not blocked.
                    if (remaining > 0L && Intrinsics.areEqual(((LinkedHashMap) store.cooldownScopes).get(str2), scope)) {
                        String str3 = StringsKt.startsWith(action, "stage.", false) ? "stage_action_cooldown"
                                : StringsKt.startsWith(action, "like.", false) ? "like_cooldown" : "feature_cooldown";
                        // Rounds the remaining milliseconds up to whole seconds and caps them at
                        // Integer.MAX_VALUE. Example: 1500 ms gives 2 and 1000 ms gives 1.
                        long seconds = (remaining + 999) / 1000;
                        Integer retryAfter = (int) (seconds > 2147483647L ? 2147483647L : seconds);
                        // Thrown before any ticket exists, so nothing has to be released.
                        throw new ServiceException(str3, 429, retryAfter);
                    }
                    // add fails when the key is already in flight, so only one request per account
                    // and action runs at a time, and the later one gets a 409.
                    if (!((LinkedHashSet) store.inFlight).add(str2)) {
                        throw new ServiceException("Permintaan sebelumnya masih diproses.", 409, null);
                    }
                    pending = new Ticket(str2, action, scope);
                }
            }
        }
        try {
            // The ticket is handed to executeRequest so the reply's cooldown data is recorded
            // under its key.
            return executeRequest(path, method, body, token, pending);
        } finally {
            // Runs whether the call succeeds or fails, so the in-flight mark is cleared. It is
            // also called with a null ticket for calls that have no limit.
            store.release(pending);
        }
    }

    public final RoomInfo respondPrivateRoomInvitation(String authToken, String slug, int generation, boolean accept) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // generation identifies which invitation is answered. A false accept sends the action
            // "ignore".
            return ChatHelpersKt.parseRoomInfo(requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/invitation", "POST", new JSONObject().put("generation", generation).put("action", accept ? "accept" : "ignore").toString(), authToken).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final RoomAccess requestRoomToken(String authToken, String slug, boolean takeOver, boolean spectatorOnly) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            String strEncode = URLEncoder.encode(slug, "UTF-8");
            // Spectators POST "{}" to the channel's /monitor path; others POST takeOver to the
            // room's /token path. Both paths end in a suffix that executeRequest treats as
            // sensitive.
            String str = spectatorOnly ? "/v1/channels/" + strEncode + "/monitor" : "/v1/rooms/" + strEncode + "/token";
            String requestBody;
            if (spectatorOnly) {
                requestBody = "{}";
            } else {
                requestBody = new JSONObject().put("takeOver", takeOver).toString();
                Intrinsics.checkNotNullExpressionValue(requestBody, "toString(...)");
            }
            JSONObject jSONObjectResponse = requestJson(str, "POST", requestBody, authToken);
            // "url", "token" and the "permissions" object are required, and a missing one throws
            // JSONException. All other fields fall back to defaults.
            String string = jSONObjectResponse.getString("url");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String string2 = jSONObjectResponse.getString("token");
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            boolean zOptBoolean = jSONObjectResponse.getJSONObject("permissions").optBoolean("canPublish");
            boolean zOptBoolean2 = jSONObjectResponse.getJSONObject("permissions").optBoolean("canSubscribe");
            String strOptString = jSONObjectResponse.optString("transportMode", "dedicated_audio");
            Intrinsics.checkNotNullExpressionValue(strOptString, "optString(...)");
            String strOptString2 = jSONObjectResponse.optString("room", slug);
            Intrinsics.checkNotNullExpressionValue(strOptString2, "optString(...)");
            int iOptInt = jSONObjectResponse.optInt("privateGeneration", 0);
            // Bitrate is clamped to 6..510 kbps and defaults to 128. Example: 4 gives 6 and 1000
            // gives 510.
            int iF = RangesKt.coerceIn(jSONObjectResponse.optInt("audioBitrateKbps", 128), 6, 510);
            String strOptString3 = jSONObjectResponse.optString("roomType", "ptt");
            Intrinsics.checkNotNullExpressionValue(strOptString3, "optString(...)");
            // Record length prefers the Android key, then the generic key, then 60, and is clamped
            // to 1..300. Example: a generic 450 with no Android key gives 300.
            return new RoomAccess(string, string2, zOptBoolean, zOptBoolean2, strOptString, strOptString2, iOptInt, iF, strOptString3, RangesKt.coerceIn(jSONObjectResponse.optInt("audioRecordAndroidMaxSeconds", jSONObjectResponse.optInt("audioRecordMaxSeconds", 60)), 1, 300), jSONObjectResponse.optBoolean("noInterrupt", false), jSONObjectResponse.optBoolean("audioStereo", true), jSONObjectResponse.optBoolean("audioDtx", false), jSONObjectResponse.optBoolean("isLandingRoom"), jSONObjectResponse.optBoolean("autoBroadcast"), jSONObjectResponse.optBoolean("audioRed", false));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final List listChannels(String authToken) {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        // Sends currentChannel as empty and connected as false, and returns only the channel list
        // from the directory.
        return fetchChannels(authToken, null, false).rooms;
    }

    public final void uploadMessageImage(String authToken, String scope, String body, byte[] bytes) throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // The text after the first ':' is encoded. Example: "channel:abc" goes to
        // "/v1/channels/abc/messages/images", and "private:u1" goes to "/v1/messages/u1/images".
        String str2 = URLEncoder.encode(StringsKt.substringAfter(scope, ':', scope), "UTF-8");
        String str;
        if (StringsKt.startsWith(scope, "private:", false)) {
            str = "/v1/messages/" + str2 + "/images";
        } else {
            // Any other prefix fails before a request is made.
            if (!StringsKt.startsWith(scope, "channel:", false)) {
                throw new IllegalStateException("Halaman pesan tidak tersedia.");
            }
            str = "/v1/channels/" + str2 + "/messages/images";
        }
        // Base64 flag 2 (NO_WRAP) keeps the image on one line. A null body is dropped from the
        // JSON by org.json. The /images suffix sets the images flag in executeRequest.
        requestJson(str, "POST", new JSONObject().put("image", Base64.encodeToString(bytes, 2)).put("body", body).toString(), authToken);
    }

    public final PrivateMessage sendMessage(String authToken, String peerId, String text) throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(peerId, "peerId");
        Intrinsics.checkNotNullParameter(text, "text");
        // The reply's "message" object is required and is converted with
        // ChannelUtils.parseMessage, not the ChatHelpersKt parser used for channel messages.
        JSONObject jSONObject = requestJson("/v1/messages/" + URLEncoder.encode(peerId, "UTF-8"), "POST", new JSONObject().put("body", text).toString(), authToken).getJSONObject("message");
        Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
        return ChannelUtils.parseMessage(jSONObject);
    }

    public final void sendPoke(String authToken, String peerId) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            // Mask 4 keeps POST with a null body, which executeRequest turns into an empty body.
            requestJson$default(this, "/v1/pokes/" + URLEncoder.encode(peerId, "UTF-8"), "POST", null, authToken, 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setUserBlocked(String authToken, String peerId, boolean blocked) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            // blocked selects PUT to block or DELETE to unblock; both send "{}".
            requestJson("/v1/blocks/" + URLEncoder.encode(peerId, "UTF-8"), blocked ? "PUT" : "DELETE", "{}", authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final RoomInfo startPrivateRoom(String authToken, String slug, String visibility, List userIds) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // The userIds list becomes a JSON array in the list's order, and a null visibility is
            // left out of the body.
            return ChatHelpersKt.parseRoomInfo(requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/start", "POST", new JSONObject().put("visibilityMode", visibility).put("userIds", new JSONArray(userIds)).toString(), authToken).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void switchSharedChannel(String authToken, String slug) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // The /shared-switch suffix makes this a sensitive, priority call.
            requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/shared-switch", "POST", "{}", authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void updateChannelAuthority(String authToken, String slug, String userId, JSONObject authority) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // authority must be non-null, since its toString is the body. userId is appended without
        // encoding.
        requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/authorities/" + userId, "PUT", authority.toString(), authToken);
    }

    public final ChannelOccupant uploadAvatar(byte[] bytes, String authToken) throws JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        // Takes the image bytes before the token, unlike the other methods. The image is sent as
        // single-line Base64, and the reply's "user" is required.
        JSONObject jSONObject = requestJson("/v1/me/avatar", "PUT", new JSONObject().put("image", Base64.encodeToString(bytes, 2)).toString(), authToken).getJSONObject("user");
        Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
        return ChannelUtils.parseRoom(jSONObject);
    }

    public final ChannelOccupant deleteUserAvatar(String authToken, String userId) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(userId, "userId");
            // Admin variant of deleteAvatar, addressed by the encoded user id. It also requires
            // "user" in the reply.
            JSONObject jSONObject = requestJson$default(this, "/v1/admin/users/" + URLEncoder.encode(userId, "UTF-8") + "/avatar", "DELETE", null, authToken, 4).getJSONObject("user");
            Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
            return ChannelUtils.parseRoom(jSONObject);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void uploadChannelMedia(String authToken, String slug, String kind, byte[] bytes, ChannelMediaSettings settings) throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        String str = "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/media/" + kind;
        JSONObject jSONObjectPut = new JSONObject().put("image", Base64.encodeToString(bytes, 2));
        // Settings are serialized only when given, so the body carries just the image otherwise.
        if (settings != null) {
            jSONObjectPut.put("settings", settings.toJson());
        }
        requestJson(str, "PUT", jSONObjectPut.toString(), authToken);
    }

    public final ChannelOccupant updateUserProfile(String authToken, String userId, String name, String callsign, String status, String provinceCode, String provinceName, String regencyCode, String regencyName, String location, String address, String countryCode) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(callsign, "callsign");
            Intrinsics.checkNotNullParameter(status, "status");
            // Name, callsign and status are always sent. Each location field below is added only
            // when non-null, so null fields are absent from the body rather than sent as JSON
            // null.
            JSONObject jSONObjectPut = new JSONObject().put("displayName", name).put("callsign", callsign).put("statusText", status);
            if (provinceCode != null) {
                jSONObjectPut.put("provinceCode", provinceCode);
            }
            if (provinceName != null) {
                jSONObjectPut.put("provinceName", provinceName);
            }
            if (regencyCode != null) {
                jSONObjectPut.put("regencyCode", regencyCode);
            }
            if (regencyName != null) {
                jSONObjectPut.put("regencyName", regencyName);
            }
            if (location != null) {
                jSONObjectPut.put("location", location);
            }
            if (address != null) {
                jSONObjectPut.put("address", address);
            }
            if (countryCode != null) {
                jSONObjectPut.put("countryCode", countryCode);
            }
            // The reply's "user" is required and is parsed like the other user replies.
            JSONObject jSONObject = requestJson("/v1/admin/users/" + URLEncoder.encode(userId, "UTF-8") + "/profile", "PUT", jSONObjectPut.toString(), authToken).getJSONObject("user");
            Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
            return ChannelUtils.parseRoom(jSONObject);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void updateChannelPolicy(String authToken, String slug, JSONObject policy) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        // policy must be non-null; its JSON text is sent as the PUT body.
        requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/policy", "PUT", policy.toString(), authToken);
    }

    public final ArrayList listAdminUsers(String authToken) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // Authorized GET; the reply must contain a "users" array.
            JSONArray jsonArray = requestJson$default(this, "/v1/admin/users", null, null, authToken, 6).getJSONArray("users");
            IntProgression range = RangesKt.until(0, jsonArray.length());
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                Intrinsics.checkNotNull(jsonObject);
                // String fields are read through ChannelUtils.text and checked non-null before
                // use.
                String id = ChannelUtils.text(jsonObject, "id");
                Intrinsics.checkNotNullExpressionValue(id, "access$text(...)");
                String userCode = ChannelUtils.text(jsonObject, "userCode");
                Intrinsics.checkNotNullExpressionValue(userCode, "access$text(...)");
                String username = ChannelUtils.text(jsonObject, "username");
                Intrinsics.checkNotNullExpressionValue(username, "access$text(...)");
                String displayName = ChannelUtils.text(jsonObject, "displayName");
                Intrinsics.checkNotNullExpressionValue(displayName, "access$text(...)");
                String callsign = ChannelUtils.text(jsonObject, "callsign");
                Intrinsics.checkNotNullExpressionValue(callsign, "access$text(...)");
                String status = ChannelUtils.text(jsonObject, "status");
                Intrinsics.checkNotNullExpressionValue(status, "access$text(...)");
                // A missing "roles" array becomes an empty list rather than null.
                JSONArray rolesArray = jsonObject.optJSONArray("roles");
                List roles;
                if (rolesArray != null) {
                    IntProgression rolesRange = RangesKt.until(0, rolesArray.length());
                    ArrayList rolesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rolesRange, 10));
                    roles = rolesList;
                    Iterator rolesIterator = rolesRange.iterator();
                    while (((IntProgressionIterator) rolesIterator).hasNext()) {
                        rolesList.add(rolesArray.optString(((IntProgressionIterator) rolesIterator).nextInt()));
                    }
                } else {
                    roles = null;
                }
                if (roles == null) {
                    roles = EmptyList.INSTANCE;
                }
                // Users are added in the server's order.
                list.add(new AdminAccount(id, userCode, username, displayName, callsign, status, roles));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void updateDeviceLocation(String authToken, boolean consentGranted, JSONObject locationSummary) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // Consent is always sent, and the location object only when provided.
            JSONObject jSONObjectPut = new JSONObject().put("consent", consentGranted);
            if (locationSummary != null) {
                jSONObjectPut.put("location", locationSummary);
            }
            requestJson("/v1/me/device-location", "PUT", jSONObjectPut.toString(), authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setMediaBlock(String token, String slug, String userId, String kind, String mode, Integer seconds) {
        try {
            Intrinsics.checkNotNullParameter(token, "token");
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(userId, "userId");
            String path = "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/moderation/" + userId + "/media-block";
            JSONObject jSONObjectPut = new JSONObject().put("kind", kind).put("mode", mode);
            // seconds is optional and is left out when null.
            if (seconds != null) {
                jSONObjectPut.put("seconds", seconds.intValue());
            }
            requestJson(path, "PUT", jSONObjectPut.toString(), token);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ChannelOccupant setPhoneCallActive(String authToken, boolean active) throws JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        // The PUT reply must contain "user", which becomes the returned occupant.
        JSONObject jSONObject = requestJson("/v1/me/phone-call", "PUT", new JSONObject().put("active", active).toString(), authToken)
                .getJSONObject("user");
        Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
        return ChannelUtils.parseRoom(jSONObject);
    }

    public final Set listBlockedUsers(String authToken) throws JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        JSONArray jSONArray = requestJson$default(this, "/v1/blocks", null, null, authToken, 6).getJSONArray("blockedUserIds");
        IntProgression range = RangesKt.until(0, jSONArray.length());
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        // Each id is read with optString, and blank entries are dropped next.
        while (((IntProgressionIterator) iterator).hasNext()) {
            arrayList.add(jSONArray.optString(((IntProgressionIterator) iterator).nextInt()));
        }
        ArrayList arrayList2 = new ArrayList<>();
        for (Object next : arrayList) {
            String str = (String) next;
            Intrinsics.checkNotNull(str);
            if (!StringsKt.isBlank(str)) {
                arrayList2.add(next);
            }
        }
        // toSet removes duplicates and keeps first-seen order. Example: ["a", "", "a", "b"] gives
        // {a, b}.
        return CollectionsKt.toSet(arrayList2);
    }

    public final void sendPresence(String authToken, String slug, boolean transmitting, Integer latencyMs) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // POST to /presence, so executeRequest marks it realtime.
            requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/presence", "POST",
                    new JSONObject().put("transmitting", transmitting)
                    .put("device", StringsKt.take(Build.MANUFACTURER + " " + Build.MODEL, 120))
                    .put("os", "Android " + Build.VERSION.RELEASE).put("appVersion", "1.5.5")
                    .put("latencyMs", latencyMs == null || latencyMs.intValue() < 0 ? null : latencyMs).toString(), authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final PlatformCapabilities getCapabilities() {
        // Mask 14 sends a GET with no body and no token. The call carries no Authorization header,
        // skips token refresh and gets no rate-limit ticket.
        JSONObject jSONObjectResponse = requestJson$default(this, "/v1/capabilities", null, null, null, 14);
        JSONArray jSONArrayOptJSONArray = jSONObjectResponse.optJSONArray("features");
        Set features;
        if (jSONArrayOptJSONArray != null) {
            IntProgression range = RangesKt.until(0, jSONArrayOptJSONArray.length());
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                arrayList.add(jSONArrayOptJSONArray.optString(((IntProgressionIterator) iterator).nextInt()));
            }
            features = CollectionsKt.toSet(arrayList);
        } else {
            features = null;
        }
        // A missing "features" array gives an empty set. Integer fields default to 0 and the
        // availability flag to false.
        Set featureSet = features == null ? EmptySet.INSTANCE : features;
        return new PlatformCapabilities(jSONObjectResponse.optInt("apiVersion"), jSONObjectResponse.optInt("minimumAndroidVersionCode"), featureSet,
                jSONObjectResponse.optBoolean("livekitAvailable", false));
    }

    public final ChannelDirectory fetchChannels(String authToken, String currentChannel, boolean connected) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // A null currentChannel is sent as an empty value, as in
            // "?connected=true&currentChannel=".
            JSONObject jSONObjectResponse = requestJson$default(this,
                    "/v1/channels?connected=" + connected + "&currentChannel="
                    + URLEncoder.encode(currentChannel == null ? "" : currentChannel, "UTF-8"), null, null, authToken, 6);
            // The "channels" array is required. Each entry becomes one Channel, in server order.
            JSONArray jSONArray = jSONObjectResponse.getJSONArray("channels");
            Intrinsics.checkNotNullExpressionValue(jSONArray, "getJSONArray(...)");
            IntProgression range = RangesKt.until(0, jSONArray.length());
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                JSONObject jSONObject = jSONArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                // A missing occupants array gives an empty list. Each occupant is parsed with
                // ChannelUtils.parseRoom.
                JSONArray occupantsArray = jSONObject.optJSONArray("occupants");
                List occupants;
                if (occupantsArray == null) {
                    occupants = EmptyList.INSTANCE;
                } else {
                    IntProgression occupantsRange = RangesKt.until(0, occupantsArray.length());
                    ArrayList occupantsList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(occupantsRange, 10));
                    Iterator occupantsIterator = occupantsRange.iterator();
                    while (((IntProgressionIterator) occupantsIterator).hasNext()) {
                        JSONObject occupantJson = occupantsArray.getJSONObject(((IntProgressionIterator) occupantsIterator).nextInt());
                        Intrinsics.checkNotNull(occupantJson);
                        occupantsList.add(ChannelUtils.parseRoom(occupantJson));
                    }
                    occupants = occupantsList;
                }
                // Slug and name are required, and a missing one throws JSONException for the whole
                // directory.
                String string = jSONObject.getString("slug");
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                String string2 = jSONObject.getString("name");
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                boolean zOptBoolean = jSONObject.optBoolean("canPublish");
                // canPublish defaults to false, but canSubscribe defaults to true.
                boolean zOptBoolean2 = jSONObject.optBoolean("canSubscribe", true);
                // Both an absent key and JSON null give a null channel number.
                Integer numValueOf = jSONObject.has("channelNumber") && !jSONObject.isNull("channelNumber")
                        ? Integer.valueOf(jSONObject.getInt("channelNumber")) : null;
                String rawChannelCode = ChannelUtils.text(jSONObject, "channelCode");
                Intrinsics.checkNotNull(rawChannelCode);
                // A blank channel code becomes null.
                String channelCode = !StringsKt.isBlank(rawChannelCode) ? rawChannelCode : null;
                String description = ChannelUtils.text(jSONObject, "description");
                Intrinsics.checkNotNullExpressionValue(description, "access$text(...)");
                String topic = ChannelUtils.text(jSONObject, "topic");
                Intrinsics.checkNotNullExpressionValue(topic, "access$text(...)");
                String logoUrl = ChannelUtils.text(jSONObject, "logoUrl");
                Intrinsics.checkNotNullExpressionValue(logoUrl, "access$text(...)");
                String backgroundUrl = ChannelUtils.text(jSONObject, "backgroundUrl");
                Intrinsics.checkNotNullExpressionValue(backgroundUrl, "access$text(...)");
                String stageBackgroundUrl = ChannelUtils.text(jSONObject, "stageBackgroundUrl");
                Intrinsics.checkNotNullExpressionValue(stageBackgroundUrl, "access$text(...)");
                // The second argument is false for the main background and true for the stage
                // variant; the same split is used for the video settings below.
                ChannelMediaSettings backgroundSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("backgroundSettings"), false);
                ChannelMediaSettings stageBackgroundSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("stageBackgroundSettings"), true);
                String policyText = ChannelUtils.text(jSONObject, "policyText");
                Intrinsics.checkNotNullExpressionValue(policyText, "access$text(...)");
                String overlayText = ChannelUtils.text(jSONObject, "overlayText");
                Intrinsics.checkNotNullExpressionValue(overlayText, "access$text(...)");
                String overlayTitle = ChannelUtils.text(jSONObject, "overlayTitle");
                if (StringsKt.isBlank(overlayTitle)) {
                    overlayTitle = "Pemberitahuan";
                }
                boolean overlayActive = jSONObject.optBoolean("overlayActive");
                // Overlay duration defaults to 10 and is clamped to 3..60 seconds. Example: 1
                // gives 3 and 100 gives 60.
                int overlayDuration = RangesKt.coerceIn(jSONObject.optInt("overlayDurationSeconds", 10), 3, 60);
                String overlayStartsAt = ChannelUtils.text(jSONObject, "overlayStartsAt");
                Intrinsics.checkNotNullExpressionValue(overlayStartsAt, "access$text(...)");
                String overlayEndsAt = ChannelUtils.text(jSONObject, "overlayEndsAt");
                Intrinsics.checkNotNullExpressionValue(overlayEndsAt, "access$text(...)");
                String runningText = ChannelUtils.text(jSONObject, "runningText");
                Intrinsics.checkNotNullExpressionValue(runningText, "access$text(...)");
                boolean isPublic = jSONObject.optBoolean("isPublic");
                boolean canManage = jSONObject.optBoolean("canManage");
                boolean canModerate = jSONObject.optBoolean("canModerate");
                Integer occupantCount = jSONObject.has("occupantCount") && !jSONObject.isNull("occupantCount")
                        ? Integer.valueOf(jSONObject.getInt("occupantCount")) : null;
                // A null maxUsers means absent or JSON null.
                Integer maxUsers = jSONObject.has("maxUsers") && !jSONObject.isNull("maxUsers")
                        ? Integer.valueOf(jSONObject.optInt("maxUsers")) : null;
                // maxCitizens follows the key when it is present, with JSON null giving null. When
                // the key is absent, every tier except "pro" gets 30 and "pro" gets null. Example:
                // no key with tier "basic" gives 30.
                boolean hasMaxCitizens = jSONObject.has("maxCitizens");
                Integer maxCitizens;
                if (hasMaxCitizens) {
                    if (!jSONObject.isNull("maxCitizens")) {
                        maxCitizens = jSONObject.optInt("maxCitizens");
                    } else {
                        maxCitizens = null;
                    }
                } else if (!Intrinsics.areEqual(jSONObject.optString("channelTier"), "pro")) {
                    maxCitizens = 30;
                } else {
                    maxCitizens = null;
                }
                String channelTier = jSONObject.optString("channelTier", "basic");
                Intrinsics.checkNotNullExpressionValue(channelTier, "optString(...)");
                boolean citizen = jSONObject.optBoolean("citizen");
                boolean citizensOnlyRestricted = jSONObject.optBoolean("citizensOnlyRestricted");
                // channelHome falls back to the citizen flag when its own key is missing.
                boolean channelHome = jSONObject.optBoolean("channelHome", jSONObject.optBoolean("citizen"));
                // metadataVisible stays null when the array is absent, unlike permissions and
                // policy, which fall back to empty.
                JSONArray metadataArray = jSONObject.optJSONArray("channelMetadataVisible");
                Set metadataVisible;
                if (metadataArray != null) {
                    IntProgression metadataRange = RangesKt.until(0, metadataArray.length());
                    ArrayList metadataList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(metadataRange, 10));
                    Iterator metadataIterator = metadataRange.iterator();
                    while (((IntProgressionIterator) metadataIterator).hasNext()) {
                        metadataList.add(metadataArray.optString(((IntProgressionIterator) metadataIterator).nextInt()));
                    }
                    metadataVisible = CollectionsKt.toSet(metadataList);
                } else {
                    metadataVisible = null;
                }
                boolean monitorAvailable = jSONObject.optBoolean("monitorAvailable");
                String status = ChannelUtils.text(jSONObject, "status");
                // A blank status becomes "active".
                if (StringsKt.isBlank(status)) {
                    status = "active";
                }
                JSONObject permissionsJson = jSONObject.optJSONObject("permissions");
                EmptySet emptySet = EmptySet.INSTANCE;
                Set permissions;
                // Keeps the permission keys that PermissionKeyFilter accepts. The result is the
                // empty set, a one-element set, or a LinkedHashSet that keeps key order.
                if (permissionsJson != null) {
                    Iterator<String> keys = permissionsJson.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    PermissionKeyFilter keyFilter = new PermissionKeyFilter(permissionsJson, 1);
                    FilteringSequence filtered = new FilteringSequence(keySequence, true, keyFilter);
                    Iterator granted = filtered.iterator();
                    if (!granted.hasNext()) {
                        permissions = emptySet;
                    } else {
                        Object first = granted.next();
                        if (!granted.hasNext()) {
                            permissions = SetsKt.setOf(first);
                        } else {
                            LinkedHashSet grantedSet = new LinkedHashSet<>();
                            grantedSet.add(first);
                            while (granted.hasNext()) {
                                grantedSet.add(granted.next());
                            }
                            permissions = grantedSet;
                        }
                    }
                } else {
                    permissions = null;
                }
                Set grantedPermissions = permissions == null ? emptySet : permissions;
                JSONObject policyJson = jSONObject.optJSONObject("policy");
                Map policy;
                // Each policy key maps to optBoolean of its value, which is false when the value
                // can't be read as a boolean. A missing object gives an empty map.
                if (policyJson != null) {
                    Iterator<String> keys = policyJson.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                    Sequence keySequence = SequencesKt.asSequence(keys);
                    policy = new LinkedHashMap<>();
                    for (Iterator keyIterator = ((Sequence) keySequence).iterator(); keyIterator.hasNext();) {
                        Object key = keyIterator.next();
                        policy.put(key, policyJson.optBoolean((String) key));
                    }
                } else {
                    policy = null;
                }
                if (policy == null) {
                    policy = MapsKt.emptyMap();
                }
                String transportMode = ChannelUtils.text(jSONObject, "transportMode");
                // A blank transport mode falls back to "dedicated_audio", the same default as
                // requestRoomToken.
                if (StringsKt.isBlank(transportMode)) {
                    transportMode = "dedicated_audio";
                }
                String sharedGroup = ChannelUtils.text(jSONObject, "sharedGroup");
                if (StringsKt.isBlank(sharedGroup)) {
                    // A blank shared group falls back to a fixed group name.
                    sharedGroup = "walkie-ptt-main";
                }
                RoomInfo privateRoom = ChatHelpersKt.parseRoomInfo(jSONObject.optJSONObject("privateRoom"));
                int audioBitrate = RangesKt.coerceIn(jSONObject.optInt("audioBitrateKbps", 128), 6, 510);
                boolean audioStereo = jSONObject.optBoolean("audioStereo", true);
                boolean audioDtx = jSONObject.optBoolean("audioDtx", false);
                boolean audioRed = jSONObject.optBoolean("audioRed", false);
                boolean isLandingRoom = jSONObject.optBoolean("isLandingRoom");
                boolean broadcastMode = jSONObject.optBoolean("broadcastMode");
                boolean hideRosterLogo = jSONObject.optBoolean("hideRosterLogo");
                boolean hideBroadcasters = jSONObject.optBoolean("hideBroadcasters");
                ChannelMediaSettings backgroundVideoSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("backgroundVideoSettings"), false);
                ChannelMediaSettings stageBackgroundVideoSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("stageBackgroundVideoSettings"), true);
                String backgroundVideoUrl = ChannelUtils.text(jSONObject, "backgroundVideoUrl");
                Intrinsics.checkNotNullExpressionValue(backgroundVideoUrl, "access$text(...)");
                boolean backgroundVideoEnabled = jSONObject.optBoolean("backgroundVideoEnabled");
                String stageBackgroundVideoUrl = ChannelUtils.text(jSONObject, "stageBackgroundVideoUrl");
                Intrinsics.checkNotNullExpressionValue(stageBackgroundVideoUrl, "access$text(...)");
                boolean stageBackgroundVideoEnabled = jSONObject.optBoolean("stageBackgroundVideoEnabled");
                String pttButtonText = ChannelUtils.text(jSONObject, "pttButtonText");
                Intrinsics.checkNotNullExpressionValue(pttButtonText, "access$text(...)");
                boolean autoBroadcast = jSONObject.optBoolean("autoBroadcast");
                boolean broadcaster = jSONObject.optBoolean("broadcaster");
                // The generic record limit is clamped to 1..600. The Android one falls back to the
                // generic value and is clamped to 1..300. Example: generic 450 with no Android key
                // gives 450 and 300.
                int recordMaxSeconds = RangesKt.coerceIn(jSONObject.optInt("audioRecordMaxSeconds", 60), 1, 600);
                int androidRecordMaxSeconds = RangesKt.coerceIn(jSONObject.optInt("audioRecordAndroidMaxSeconds",
                        jSONObject.optInt("audioRecordMaxSeconds", 60)), 1, 300);
                String roomType = jSONObject.optString("roomType", "ptt");
                Intrinsics.checkNotNullExpressionValue(roomType, "optString(...)");
                boolean noInterruptEnforced = jSONObject.optBoolean("noInterruptEnforced", false);
                // Arguments are positional and many share a type, so their order must match the
                // Channel constructor exactly.
                arrayList.add(new Channel(string, string2, zOptBoolean, occupants, numValueOf, description, topic, logoUrl, backgroundUrl,
                        stageBackgroundUrl, policyText, overlayText, overlayTitle, overlayActive, overlayDuration, overlayStartsAt,
                        overlayEndsAt, runningText, isPublic, canManage, canModerate, occupantCount, maxUsers, maxCitizens,
                        channelTier, metadataVisible, citizen, citizensOnlyRestricted, channelHome, monitorAvailable, status,
                        grantedPermissions, policy, backgroundSettings, stageBackgroundSettings, transportMode, sharedGroup,
                        channelCode, privateRoom, audioBitrate, androidRecordMaxSeconds, roomType, noInterruptEnforced,
                        zOptBoolean2, audioStereo, audioDtx, audioRed, isLandingRoom, broadcastMode, hideRosterLogo,
                        pttButtonText, autoBroadcast, broadcaster, hideBroadcasters, backgroundVideoSettings,
                        stageBackgroundVideoSettings, backgroundVideoUrl, backgroundVideoEnabled, stageBackgroundVideoUrl,
                        stageBackgroundVideoEnabled, recordMaxSeconds));
            }
            boolean zOptBoolean7 = jSONObjectResponse.optBoolean("connectionDisplaced", false);
            JSONObject jSONObjectOptJSONObject = jSONObjectResponse.optJSONObject("channelRedirect");
            String strX;
            // A redirect counts only when the object exists and its channelSlug is not blank;
            // otherwise it is null.
            if (jSONObjectOptJSONObject == null || (strX = jSONObjectOptJSONObject.optString("channelSlug")) == null || StringsKt.isBlank(strX)) {
                strX = null;
            }
            String strA02 = jSONObjectResponse.optString("livekitUrl");
            Intrinsics.checkNotNull(strA02);
            // A blank server URL becomes null.
            String livekitUrl = !StringsKt.isBlank(strA02) ? strA02 : null;
            boolean gradeExchangeEnabled = jSONObjectResponse.optBoolean("gradeExchangeEnabled", false);
            return new ChannelDirectory(arrayList, zOptBoolean7, strX, livekitUrl, gradeExchangeEnabled);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JSONObject getChannelEvent(String authToken, String slug) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // Authorized GET; the whole reply object is returned.
            return requestJson$default(this, "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/event", null, null, authToken, 6);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JSONObject sendJingle(String token, String slug, String path, String method, JSONObject body) {
        try {
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(path, "path");
            // A blank path targets ".../jingle", otherwise ".../jingle/<path>" without encoding. A
            // null body becomes an empty body for POST, PUT or PATCH. A null token means no
            // Authorization header and no refresh.
            return requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/jingle" + (StringsKt.isBlank(path) ? "" : "/".concat(path)), method, body != null ? body.toString() : null, token);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList listChannelMembers(String authToken, String slug) throws UnsupportedEncodingException, JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        // The reply must contain "members". Each member keeps its parsed occupant plus four flags
        // that default to false.
        JSONArray jSONArray = requestJson$default(this, "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/members", null, null, authToken, 6).getJSONArray("members");
        IntProgression range = RangesKt.until(0, jSONArray.length());
        int sizeHint = CollectionsKt.collectionSizeOrDefault(range, 10);
        ArrayList arrayList = new ArrayList<>(sizeHint);
        Iterator iterator = range.iterator();
        while (((IntProgressionIterator) iterator).hasNext()) {
            JSONObject jSONObject = jSONArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
            Intrinsics.checkNotNull(jSONObject);
            ChannelOccupant member = ChannelUtils.parseRoom(jSONObject);
            boolean zOptBoolean = jSONObject.optBoolean("canPublish");
            boolean zOptBoolean2 = jSONObject.optBoolean("canSubscribe");
            boolean zOptBoolean3 = jSONObject.optBoolean("canModerate");
            boolean zOptBoolean4 = jSONObject.optBoolean("canManage");
            arrayList.add(new ChannelPermission(member, zOptBoolean, zOptBoolean2, zOptBoolean3, zOptBoolean4));
        }
        return arrayList;
    }

    public final byte[] fetchChatImage(String authToken, String messageId, boolean thumbnail, boolean retry) {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        // The id must be exactly 36 hex digits or hyphens. Anything else throws
        // IllegalArgumentException before any request.
        Pattern patternCompile = Pattern.compile("[0-9a-fA-F-]{36}");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        if (!patternCompile.matcher(messageId).matches()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Builds its own request, so it skips pre-call refresh, rate limits, read sharing and
        // failure logging. It still needs the integrity flag.
        if (!ChannelUtils.integrityVerified) {
            throw new IllegalStateException("walkie_app_integrity_failed");
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(StringsKt.trimEnd(this.baseUrl, '/') + "/v1/chat-images/" + messageId + "/" + (thumbnail ? "thumbnail" : "image"));
        requestBuilder.header("Authorization", "Bearer ".concat(authToken));
        requestBuilder.header("Accept", "image/webp");
        ChannelUtils.addIntegrityHeaders(requestBuilder);
        String token2 = TokenHolder.getToken();
        if (token2 != null) {
            requestBuilder.header("X-Firebase-AppCheck", token2);
        }
        ApiClient2 client = ApiClient2.instance;
        Request request = requestBuilder.build();
        // Sent without priority or realtime, with the images flag and the final flag set.
        ReplyResult replyResultExecute = client.execute(request, false, false, true, true);
        // On a 401 the fallback refresher is tried first, then the primary one if the fallback is
        // missing or returns null.
        if (replyResultExecute.status == 401 && retry) {
            Function1 fallbackTokenRefresher = this.fallbackTokenRefresher;
            String strInvoke;
            if (fallbackTokenRefresher == null || (strInvoke = (String) fallbackTokenRefresher.invoke(authToken)) == null) {
                Function1 tokenRefresher = this.tokenRefresher;
                if (tokenRefresher != null) {
                    strInvoke = (String) tokenRefresher.invoke(authToken);
                } else {
                    strInvoke = null;
                }
            }
            // Retries only with a non-blank token that differs from the old one. The recursive
            // call passes retry = false, so there is at most one retry.
            if (strInvoke != null && !StringsKt.isBlank(strInvoke) && !strInvoke.equals(authToken)) {
                return fetchChatImage(strInvoke, messageId, thumbnail, false);
            }
        }
        int status = replyResultExecute.status;
        // A 410 becomes "chat_image_expired" and any other non-2xx status "image_unavailable". A
        // 401 that could not be retried ends here too.
        if (200 > status || status >= 300) {
            int code;
            throw new ServiceException((code = replyResultExecute.status) == 410 ? "chat_image_expired" : "image_unavailable", code, replyResultExecute.retryAfterSeconds);
        }
        byte[] bytes = replyResultExecute.bytes;
        // A 2xx reply without bytes throws instead of returning null.
        if (bytes == null) {
            throw new IllegalStateException("Gambar tidak tersedia.");
        }
        return bytes;
    }

    public final void sendMessagePresence(String authToken, String clientId, boolean active) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(clientId, "clientId");
            // Sends the client id with the active flag; the reply is discarded.
            requestJson("/v1/messages/presence", "POST", new JSONObject().put("clientId", clientId).put("active", active).toString(), authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void clearMessages(String authToken, String peerId) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            // POST with "{}" to the peer's /clear path; the reply is discarded.
            requestJson("/v1/messages/" + URLEncoder.encode(peerId, "UTF-8") + "/clear", "POST", "{}", authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JSONObject getConnectionStatus(String authToken, String currentChannel, boolean connected) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // Uses the same query format as fetchChannels, with null currentChannel sent empty,
            // and returns the reply as is.
            return requestJson$default(this, "/v1/connection/status?connected=" + connected + "&currentChannel=" + URLEncoder.encode(currentChannel == null ? "" : currentChannel, "UTF-8"), null, null, authToken, 6);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList listConversations(String authToken) throws JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        // The reply must contain "conversations"; entries are kept in server order.
        JSONArray jSONArray = requestJson$default(this, "/v1/messages/conversations", null, null, authToken, 6)
                .getJSONArray("conversations");
        IntProgression range = RangesKt.until(0, jSONArray.length());
        int sizeHint = CollectionsKt.collectionSizeOrDefault(range, 10);
        ArrayList arrayList = new ArrayList<>(sizeHint);
        Iterator iterator = range.iterator();
        while (((IntProgressionIterator) iterator).hasNext()) {
            JSONObject jSONObject = jSONArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
            Intrinsics.checkNotNull(jSONObject);
            ChannelOccupant peer = ChannelUtils.parseRoom(jSONObject);
            String lastMessage = ChannelUtils.text(jSONObject, "lastMessage");
            Intrinsics.checkNotNullExpressionValue(lastMessage, "access$text(...)");
            String lastMessageAt = ChannelUtils.text(jSONObject, "lastMessageAt");
            Intrinsics.checkNotNullExpressionValue(lastMessageAt, "access$text(...)");
            boolean lastOutgoing = jSONObject.optBoolean("lastOutgoing");
            int unreadCount = jSONObject.optInt("unreadCount");
            boolean blocked = jSONObject.optBoolean("blocked");
            // The notification count falls back to unreadCount when its own key is missing.
            int notificationUnreadCount = jSONObject.optInt("notificationUnreadCount", jSONObject.optInt("unreadCount"));
            arrayList.add(new PrivateConversation(peer, lastMessage, lastMessageAt, lastOutgoing, unreadCount, blocked, notificationUnreadCount));
        }
        return arrayList;
    }

    public final JSONObject getUserDeviceLocation(String authToken, String id, String channel) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(id, "id");
            String query;
            // The channel query is added only when channel is non-null, and its value is encoded.
            // The id goes into the path as given.
            if (channel == null || (query = "?channel=" + URLEncoder.encode(channel, "UTF-8")) == null) {
                query = "";
            }
            return requestJson$default(this, "/v1/users/" + id + "/device-location" + query, null, null, authToken, 6);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final GlobalPresentation fetchGlobalPresentation(String authToken) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // The "presentation" object is required.
            JSONObject jSONObject = requestJson$default(this, "/v1/presentation/global", null, null, authToken, 6)
                    .getJSONObject("presentation");
            Intrinsics.checkNotNull(jSONObject);
            String backgroundVideoUrl = ChannelUtils.text(jSONObject, "backgroundVideoUrl");
            Intrinsics.checkNotNullExpressionValue(backgroundVideoUrl, "access$text(...)");
            boolean backgroundVideoEnabled = jSONObject.optBoolean("backgroundVideoEnabled");
            ChannelMediaSettings backgroundVideoSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("backgroundVideoSettings"), false);
            String stageBackgroundVideoUrl = ChannelUtils.text(jSONObject, "stageBackgroundVideoUrl");
            Intrinsics.checkNotNullExpressionValue(stageBackgroundVideoUrl, "access$text(...)");
            boolean stageBackgroundVideoEnabled = jSONObject.optBoolean("stageBackgroundVideoEnabled");
            ChannelMediaSettings stageBackgroundVideoSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("stageBackgroundVideoSettings"), true);
            String backgroundUrl = ChannelUtils.text(jSONObject, "backgroundUrl");
            Intrinsics.checkNotNullExpressionValue(backgroundUrl, "access$text(...)");
            ChannelMediaSettings backgroundSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("backgroundSettings"), false);
            String stageBackgroundUrl = ChannelUtils.text(jSONObject, "stageBackgroundUrl");
            Intrinsics.checkNotNullExpressionValue(stageBackgroundUrl, "access$text(...)");
            ChannelMediaSettings stageBackgroundSettings = MicAgcManager.parseVideoOverlay(jSONObject.optJSONObject("stageBackgroundSettings"), true);
            String rawOverlayTitle = ChannelUtils.text(jSONObject, "overlayTitle");
            // A blank title falls back to the same default as per-channel overlays.
            String overlayTitle = StringsKt.isBlank(rawOverlayTitle) ? "Pemberitahuan" : rawOverlayTitle;
            String overlayText = ChannelUtils.text(jSONObject, "overlayText");
            Intrinsics.checkNotNullExpressionValue(overlayText, "access$text(...)");
            boolean overlayActive = jSONObject.optBoolean("overlayActive");
            // Same clamp as for channels: default 10, range 3..60.
            int overlayDuration = RangesKt.coerceIn(jSONObject.optInt("overlayDurationSeconds", 10), 3, 60);
            String overlayStartsAt = ChannelUtils.text(jSONObject, "overlayStartsAt");
            Intrinsics.checkNotNullExpressionValue(overlayStartsAt, "access$text(...)");
            String overlayEndsAt = ChannelUtils.text(jSONObject, "overlayEndsAt");
            Intrinsics.checkNotNullExpressionValue(overlayEndsAt, "access$text(...)");
            String runningText = ChannelUtils.text(jSONObject, "runningText");
            Intrinsics.checkNotNullExpressionValue(runningText, "access$text(...)");
            return new GlobalPresentation(backgroundUrl, backgroundSettings, stageBackgroundUrl, stageBackgroundSettings, overlayTitle,
                    overlayText, overlayActive, overlayDuration, overlayStartsAt, overlayEndsAt, runningText, backgroundVideoUrl,
                    backgroundVideoEnabled, backgroundVideoSettings, stageBackgroundVideoUrl, stageBackgroundVideoEnabled,
                    stageBackgroundVideoSettings);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void stopChannelMonitor(String authToken, String slug) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        // DELETE to /monitor is neither sensitive nor realtime in executeRequest, since those
        // checks need POST or PUT.
        requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/monitor", "DELETE", "{}", authToken);
    }

    public final void leavePresence(String authToken, String slug, boolean intentional) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(slug, "slug");
        // The slug travels in the query, so path ends with the intentional value and never matches
        // a suffix check in executeRequest.
        requestJson("/v1/channels/presence?slug=" + URLEncoder.encode(slug, "UTF-8") + "&intentional=" + intentional, "DELETE", "{}", authToken);
    }

    public final void leavePrivateRoom(String authToken, String slug) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // The reply must still contain "privateRoom", or getJSONObject throws even though the
            // parsed result is not returned.
            ChatHelpersKt.parseRoomInfo(requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/private-room/leave", "POST", "{}", authToken).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void markMessagesRead(String authToken, String peerId) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            // POST with "{}" to the peer's /read path.
            requestJson("/v1/messages/" + URLEncoder.encode(peerId, "UTF-8") + "/read", "POST", "{}", authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ChannelOccupant getCurrentUser(String authToken) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            // A GET of exactly "/v1/me" gets priority in executeRequest and skips read sharing.
            // The reply must contain "user".
            JSONObject jSONObject = requestJson$default(this, "/v1/me", null, null, authToken, 6).getJSONObject("user");
            Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
            return ChannelUtils.parseRoom(jSONObject);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ArrayList fetchMessages(String authToken, String peerId, String before) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(peerId, "peerId");
            String str = URLEncoder.encode(peerId, "UTF-8");
            String query;
            // The before cursor is URL-encoded here, and a null before gives no query.
            if (before == null || (query = "?before=" + URLEncoder.encode(before, "UTF-8")) == null) {
                query = "";
            }
            // The reply must contain "messages", parsed with ChannelUtils.parseMessage in server
            // order.
            JSONArray jsonArray = requestJson$default(this, "/v1/messages/" + str + query, null, null, authToken, 6)
                    .getJSONArray("messages");
            IntProgression range = RangesKt.until(0, jsonArray.length());
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (((IntProgressionIterator) iterator).hasNext()) {
                JSONObject jsonObject = jsonArray.getJSONObject(((IntProgressionIterator) iterator).nextInt());
                Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                list.add(ChannelUtils.parseMessage(jsonObject));
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void moderateUser(String authToken, String userId, String channelSlug, String action, int durationSeconds, String reason) {
        try {
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            Intrinsics.checkNotNullParameter(userId, "userId");
            Intrinsics.checkNotNullParameter(reason, "reason");
            // action, durationSeconds and reason are always sent. channelSlug is added only when
            // non-null, and userId is appended to the path without encoding.
            JSONObject jSONObjectPut = new JSONObject().put("action", action).put("durationSeconds", durationSeconds).put("reason", reason);
            if (channelSlug != null) {
                jSONObjectPut.put("channelSlug", channelSlug);
            }
            requestJson("/v1/moderation/users/".concat(userId), "POST", jSONObjectPut.toString(), authToken);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast into a no-op, so the original throwable propagates
        // unchanged and undeclared. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * The counterpart of registerPushDevice, used at logout: DELETE on the same resource with the
     * token to drop. The server's unregister call is not visible in this tree; the path and body
     * mirror the register call.
     */
    public final void unregisterPushDevice(String authToken, String pushToken) throws JSONException {
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        // DELETE is not in the empty-body set, so the body is attached only because it is non-null
        // here.
        requestJson("/v1/push/devices", "DELETE", new JSONObject().put("token", pushToken).toString(), authToken);
    }
}
