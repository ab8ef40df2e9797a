/*
 * Process-wide holder for a strict OkHttp client and a single shared Call. The client has a
 * 3-second call timeout, follows no redirects and does not retry a failed connection. disconnect
 * cancels and clears the shared Call while holding the SocketSupport.INSTANCE monitor. toHttpUrl
 * converts a ws or wss address to http or https, keeping host, port and path and dropping the
 * query and fragment.
 */
package app.ptt;

import java.net.URI;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class SocketSupport {
    /**
     * Static, and cleared by disconnect under the INSTANCE monitor.
     */
    public static Call socket;
    public static String lastUrl;
    public static final SocketSupport INSTANCE = new SocketSupport();
    public static final OkHttpClient clientBuilder = new OkHttpClient();
    public static final OkHttpClient client;
    /**
     * Starts at Long.MIN_VALUE, below every real timestamp.
     */
    public static long lastAttemptMillis;

    static {
        // newBuilder starts from the base client's settings and shares its connection pool and
        // dispatcher.
        OkHttpClient.Builder builder = clientBuilder.newBuilder();
        builder.callTimeout(3L, TimeUnit.SECONDS);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        builder.retryOnConnectionFailure(false);
        client = new OkHttpClient(builder);
        lastAttemptMillis = Long.MIN_VALUE;
    }

    // Turns a ws/wss address into its http/https form; null when it is not usable
    public static String toHttpUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String lowerScheme;
            if (scheme != null) {
                // The scheme is lower-cased with Locale.ROOT, so "WSS" maps to https as well.
                lowerScheme = scheme.toLowerCase(Locale.ROOT);
            } else {
                lowerScheme = null;
            }
            String httpScheme;
            if (Intrinsics.areEqual(lowerScheme, "wss")) {
                httpScheme = "https";
            } else {
                // A missing scheme or any scheme other than ws or wss yields null.
                if (!Intrinsics.areEqual(lowerScheme, "ws")) return null;
                httpScheme = "http";
            }
            String host = uri.getHost();
            if (host == null || StringsKt.isBlank(host) || uri.getRawUserInfo() != null) {
                return null;
            }
            String uriHost = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            String fullPath = StringsKt.isBlank(path) ? "/" : path;
            return new URI(httpScheme, null, uriHost, port, fullPath, null, null).toString();
        }
        catch (Throwable throwable) {
            // Any exception, such as URISyntaxException for malformed input, yields null, because
            // the wrapped result is always a failure.
            Object result = ResultKt.createFailure(throwable);
            return (String) (result instanceof Result.Failure ? null : result);
        }
    }

    public final synchronized void disconnect() {
        Call current = socket;
        if (current != null) {
            current.cancel();
        }
        socket = null;
    }
}
