package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * POSTs the generation to the channel's private-room confirm endpoint and parses the "privateRoom"
 * object of the reply. The slug is URL-encoded as UTF-8 so reserved characters stay inside one
 * path segment.
 */
public final class FetchPrivateRoomCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity $activity;
    public final String $slug;
    public final int $generation;

    public FetchPrivateRoomCoroutine(int i, Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$slug = str;
        this.$generation = i;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new FetchPrivateRoomCoroutine(this.$generation, completion, this.$slug, this.$activity);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Each call builds a fresh instance from the captured values and runs it.
        return ((FetchPrivateRoomCoroutine) l((Q4.d_2) obj2, obj)).n(M4.x_2.a);
    }

    @Override
    public final Object n(Object obj) {
        try {
            l3.a_2.h0(obj);
            ApiClient apiClient = this.$activity.getApiClient();
            String str = this.$activity.accessToken;
            // Without an access token it fails with NullPointerException before any request is
            // sent.
            if (str == null) {
                throw new NullPointerException();
            }
            return ChatHelpersKt.parseRoomInfo(apiClient.requestJson(A.g_2.g("/v1/channels/", URLEncoder.encode(this.$slug, "UTF-8"), "/private-room/confirm"), "POST",
                    new JSONObject().put("generation", this.$generation).toString(), str).getJSONObject("privateRoom"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
