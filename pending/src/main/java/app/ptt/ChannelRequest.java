package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * variant 0 PUTs the channel tier and returns a fixed value; any other variant POSTs a chat
 * message and returns it parsed from the response.
 */
public final class ChannelRequest implements a5.a_2 {
    public final int variant;
    public final MainActivity activity;
    public final String token;
    public final Channel channel;
    public final String value;

    public ChannelRequest(MainActivity mainActivity, String token, Channel channel, String value, int variant) {
        this.variant = variant;
        this.activity = mainActivity;
        this.token = token;
        this.channel = channel;
        this.value = value;
    }

    @Override // a5.a_2
    public final Object b() {
        try {
            switch (this.variant) {
                case 0: {
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    ApiClient api = mainActivity.getAudioRoute();
                    String token = this.token;
                    String slug = this.channel.slug;
                    String tier = this.value;
                    b5.i_2.e(token, "token");
                    b5.i_2.e(slug, "slug");
                    b5.i_2.e(tier, "tier");
                    // The slug is URL-encoded so reserved characters cannot alter the path.
                    api.sendAuthorized(A.ToastUtil.g("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/tier"), "PUT", new JSONObject().put("channelTier", tier).toString(), token);
                    return M4.x_2.a;
                }
                default: {
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    ApiClient api = mainActivity.getAudioRoute();
                    String token = this.token;
                    String slug = this.channel.slug;
                    // body is not checked; JSONObject.put with a null value drops the key, so a
                    // null body is sent as an empty object.
                    String body = this.value;
                    b5.i_2.e(token, "authToken");
                    b5.i_2.e(slug, "slug");
                    JSONObject response = api.sendAuthorized(A.ToastUtil.g("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/messages"), "POST", new JSONObject().put("body", body).toString(), token);
                    // Throws JSONException if the response has no "message" object; it is rethrown
                    // unchanged like other checked exceptions.
                    JSONObject jSONObject = response.getJSONObject("message");
                    b5.i_2.d(jSONObject, "getJSONObject(...)");
                    return ChatHelpersKt.parseMessage(jSONObject);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
