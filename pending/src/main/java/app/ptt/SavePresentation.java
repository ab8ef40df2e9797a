package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine body that saves a channel's presentation fields and then returns the reloaded channel
 * list. l builds a fresh copy for each run from the same channel, token and activity.
 */
public final class SavePresentation extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;
    public final ChannelInfo slug;

    public SavePresentation(ChannelInfo channelInfo, Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.slug = channelInfo;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((SavePresentation) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        String str = this.authToken;
        return new SavePresentation(this.slug, continuation, str, this.activity);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int i10 = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            ApiClient audioRoute = mainActivity.getAudioRoute();
            String token = this.authToken;
            b5.i_2.e(token, "authToken");
            ChannelInfo channelInfo = this.slug;
            // The slug is URL-encoded so that spaces or slashes stay inside one path segment.
            // Start and end times are sent as JSON null whenever j5.k_2.t0 holds for them. The
            // PUT's own result is discarded.
            audioRoute.sendAuthorized(A.g_2.g("/v1/channels/", URLEncoder.encode(channelInfo.slug, "UTF-8"), "/presentation"), "PUT", new JSONObject().put("topic", channelInfo.topic).put("policyText", channelInfo.policyText).put("overlayText", channelInfo.overlayText).put("overlayTitle", channelInfo.overlayTitle).put("overlayActive", channelInfo.overlayActive).put("overlayDurationSeconds", channelInfo.maxUsers).put("overlayStartsAt", j5.k_2.t0(channelInfo.overlayStartsAt) ? null : channelInfo.overlayStartsAt).put("overlayEndsAt", j5.k_2.t0(channelInfo.overlayEndsAt) ? null : channelInfo.overlayEndsAt).put("runningText", channelInfo.runningText).put("isPublic", channelInfo.recordingEnabled).toString(), token);
            // This reload runs only if the PUT returned without throwing. The list it returns is
            // the coroutine's result.
            return mainActivity.getAudioRoute().listChannels(token);
        } catch (Throwable th) {
            // Checked exceptions such as JSONException or UnsupportedEncodingException reach the
            // caller unchanged, not wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
