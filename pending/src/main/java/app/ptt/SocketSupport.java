package app.ptt;

import java.net.URI;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The socket and URL state is static, but disconnect locks the instance, so only calls through
 * INSTANCE share that lock.
 */
public final class SocketSupport {
    public static K5.i_2 socket;
    public static String lastUrl;
    public static final SocketSupport INSTANCE = new SocketSupport();
    public static final G5.s_2 clientBuilder = new G5.s_2();
    public static final G5.s_2 client;
    public static long lastAttemptMillis;

    static {
        G5.r_2 builder = clientBuilder.a();
        builder.a(3L, TimeUnit.SECONDS);
        builder.h = false;
        builder.i = false;
        builder.f = false;
        client = new G5.s_2(builder);
        lastAttemptMillis = Long.MIN_VALUE;
    }

    // Turns a ws/wss address into its http/https form; null when it is not usable
    public static String toHttpUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String lowerScheme;
            if (scheme != null) {
                lowerScheme = scheme.toLowerCase(Locale.ROOT);
            } else {
                lowerScheme = null;
            }
            String httpScheme;
            if (b5.i_2.a(lowerScheme, "wss")) {
                httpScheme = "https";
            } else {
                // The scheme is compared lower-cased, so "WSS" works too. Any scheme other than ws
                // or wss gives null.
                if (!b5.i_2.a(lowerScheme, "ws")) return null;
                httpScheme = "http";
            }
            String host = uri.getHost();
            // Addresses with user info or without a parsable host give null.
            if (host == null || j5.k_2.t0(host) || uri.getRawUserInfo() != null) {
                return null;
            }
            String uriHost = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            String fullPath = j5.k_2.t0(path) ? "/" : path;
            return new URI(httpScheme, null, uriHost, port, fullPath, null, null).toString();
        }
        catch (Throwable throwable) {
            Object result = l3.a_2.q(throwable);
            return (String) (result instanceof M4.i_2 ? null : result);
        }
    }

    /**
     * Clears the shared socket even when none is open.
     */
    public final synchronized void disconnect() {
        K5.i_2 current = socket;
        if (current != null) {
            current.d();
        }
        socket = null;
    }
}
