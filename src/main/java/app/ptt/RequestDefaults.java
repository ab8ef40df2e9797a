package app.ptt;

import okhttp3.Request;

/**
 * Headers every request to the app's own server carries: the integrity headers (package, signer,
 * client version), which also stop the request while the integrity check has not passed.
 */
public final class RequestDefaults {
    private RequestDefaults() {
    }

    public static void apply(Request.Builder request) {
        ChannelUtils.addIntegrityHeaders(request);
    }
}
