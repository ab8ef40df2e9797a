package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Sends a PUT to the channel identity endpoint and then fetches the channel list again, so the
 * result is the list after the change.
 */
public final class UpdateChannelIdentity extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final ChannelInfo channel;
    public final String channelCode;
    public final String name;
    public final String topic;

    public UpdateChannelIdentity(MainActivity mainActivity, ChannelInfo channelInfo, String str, String str2, String str3, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channel = channelInfo;
        this.channelCode = str;
        this.name = str2;
        this.topic = str3;
    }

    @Override
    public final Object g(Object value, Object completion) {
        m5.B_2 scope = (m5.B_2) value;
        return ((UpdateChannelIdentity) l((Q4.d_2) completion, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        String str = this.name;
        String str2 = this.topic;
        // Builds a fresh instance with the same arguments. g runs that copy rather than this one.
        return new UpdateChannelIdentity(this.activity, this.channel, this.channelCode, str, str2, continuation);
    }

    @Override
    public final Object n(Object result) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            int i = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            ApiClient anClient = mainActivity.getAudioRoute();
            String str = mainActivity.accessToken;
            b5.i_2.b(str);
            String str2 = this.channel.slug;
            b5.i_2.e(str2, "slug");
            String str3 = this.channelCode;
            b5.i_2.e(str3, "channelCode");
            String str4 = this.name;
            String str5 = this.topic;
            b5.i_2.e(str5, "topic");
            // The slug is URL-encoded so it stays one path segment, e.g. "a b/c" becomes
            // "a+b%2Fc". A null name removes the "name" key from the body.
            anClient.sendAuthorized(A.g_2.g("/v1/channels/", URLEncoder.encode(str2, "UTF-8"), "/identity"), "PUT", new JSONObject().put("channelCode", str3).put("name", str4).put("topic", str5).toString(), str);
            ApiClient anClient2 = mainActivity.getAudioRoute();
            String str6 = mainActivity.accessToken;
            b5.i_2.b(str6);
            return anClient2.fetchChannels(str6);
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException or an encoding failure reach the caller
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions through without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
