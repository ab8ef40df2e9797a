package app.ptt;

/**
 * The App Check token for request headers: the cached token while it stays valid for at least
 * another minute, else a freshly fetched one, or null when none can be had (TokenHolder).
 */
public final class AppCheckTokens {

    private AppCheckTokens() {
    }

    public static String current() {
        return TokenHolder.getToken();
    }
}
