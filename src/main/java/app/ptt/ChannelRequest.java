/*
 * Runs one authenticated channel call chosen by variant. Variant 0 sets the channel tier with a
 * PUT and returns Unit; any other value posts a chat message and returns the message parsed from
 * the response. Both calls URL-encode the slug as UTF-8 and send the token through the activity's
 * ApiClient, synchronously on the calling thread.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

public final class ChannelRequest implements Function0 {
    /**
     * Fixed at construction, so each instance always makes the same one of the two calls.
     */
    public final int variant;
    public final MainActivity activity;
    public final String token;
    public final Channel channel;
    /**
     * Holds the tier for variant 0 and the message body for every other variant.
     */
    public final String value;

    public ChannelRequest(MainActivity mainActivity, String token, Channel channel, String value, int variant) {
        this.variant = variant;
        this.activity = mainActivity;
        this.token = token;
        this.channel = channel;
        this.value = value;
    }

    @Override // Function0
    public final Object invoke() {
        try {
            switch (this.variant) {
                case 0: {
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    ApiClient api = mainActivity.getAudioRoute();
                    String token = this.token;
                    String slug = this.channel.slug;
                    String tier = this.value;
                    Intrinsics.checkNotNullParameter(token, "token");
                    Intrinsics.checkNotNullParameter(slug, "slug");
                    Intrinsics.checkNotNullParameter(tier, "tier");
                    // The response is ignored; success is signalled only by returning without an
                    // exception.
                    api.sendAuthorized(ToastUtil.concat("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/tier"), "PUT", new JSONObject().put("channelTier", tier).toString(), token);
                    return Unit.INSTANCE;
                }
                default: {
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    ApiClient api = mainActivity.getAudioRoute();
                    String token = this.token;
                    String slug = this.channel.slug;
                    String body = this.value;
                    Intrinsics.checkNotNullParameter(token, "authToken");
                    Intrinsics.checkNotNullParameter(slug, "slug");
                    JSONObject response = api.sendAuthorized(ToastUtil.concat("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/messages"), "POST", new JSONObject().put("body", body).toString(), token);
                    // The response must carry a "message" object. Without it getJSONObject throws
                    // a JSONException, which leaves invoke unwrapped.
                    JSONObject jSONObject = response.getJSONObject("message");
                    Intrinsics.checkNotNullExpressionValue(jSONObject, "getJSONObject(...)");
                    // parseMessage turns that object into the value returned to the caller.
                    return ChatHelpersKt.parseMessage(jSONObject);
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from encoding, JSON or the request pass through without a
            // RuntimeException wrapper.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
