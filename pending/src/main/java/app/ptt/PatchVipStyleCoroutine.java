package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Sends a PATCH that sets badgeHidden and returns the "style" object from the response.
 */
public final class PatchVipStyleCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final boolean hidden;
    public final String authToken;

    public PatchVipStyleCoroutine(MainActivity activity, boolean z, String str, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.hidden = z;
        this.authToken = str;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 scope = (m5.B_2) obj;
        // Unlike UpdateStatusCoroutine, this returns what n produced, so the caller receives the
        // style JSON.
        return ((PatchVipStyleCoroutine) l((Q4.d_2) obj2, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new PatchVipStyleCoroutine(this.activity, this.hidden, this.authToken, completion);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int i = MainActivity.dVersion;
            MainActivity hideViews = this.activity;
            ApiClient apiClient = hideViews.getAudioRoute();
            String token = this.authToken;
            b5.i_2.e(token, "authToken");
            // The body is {"badgeHidden": <flag>}. If the response has no "style" object,
            // getJSONObject throws JSONException.
            JSONObject style = apiClient.sendAuthorized("/v1/me/vip-style", "PATCH", new JSONObject().put("badgeHidden", this.hidden).toString(), token).getJSONObject("style");
            b5.i_2.d(style, "getJSONObject(...)");
            return style;
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON errors without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The throw at the call site exists only to satisfy Java's flow rules.
        throw (T) thrown;
    }
}
