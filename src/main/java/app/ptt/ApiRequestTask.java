/*
 * Runs one of two authenticated channel-moderation HTTP calls for a channel and a user, picked by
 * selector, and returns the result to whoever invokes it as a Function0. Selector 0 builds an
 * audio-tx-control path under the channel's moderation route and returns whatever
 * ApiClient.requestJson$default yields. Any other selector POSTs an empty JSON body to the likes
 * route and wraps the reply in a LikeResult. Both branches URL-encode the slug and user id as
 * UTF-8, and any exception leaves invoke unwrapped through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class ApiRequestTask implements Function0 {
    /**
     * 0 selects the audio-tx-control request; every other value selects the like request.
     */
    public final int selector;
    public final MainActivity activity;
    public final String token;
    public final Channel channel;
    public final ChannelOccupant user;

    public ApiRequestTask(final MainActivity activity, final String token, final Channel channel, final ChannelOccupant user, final int selector) {
        this.selector = selector;
        this.activity = activity;
        this.token = token;
        this.channel = channel;
        this.user = user;
    }

    @Override
    public final Object invoke() {
        try {
            final ChannelOccupant user = this.user;
            final Channel channel = this.channel;
            final MainActivity activity = this.activity;
            switch (this.selector) {
                case 0: {
                    final int dVersion = MainActivity.dVersion;
                    final ApiClient audioRoute = activity.getAudioRoute();
                    final String token = this.token;
                    // These not-null checks throw before any path is built when the token, slug or
                    // user id is null.
                    Intrinsics.checkNotNullParameter(token, "token");
                    final String slug = channel.slug;
                    Intrinsics.checkNotNullParameter(slug, "slug");
                    final String id = user.id;
                    Intrinsics.checkNotNullParameter(id, "userId");
                    final StringBuilder sb = new StringBuilder("/v1/channels/");
                    // URLEncoder turns a space into '+', so slug "a b" gives the path
                    // /v1/channels/a+b/moderation/<id>/audio-tx-control.
                    sb.append(URLEncoder.encode(slug, "UTF-8"));
                    sb.append("/moderation/");
                    sb.append(URLEncoder.encode(id, "UTF-8"));
                    sb.append("/audio-tx-control");
                    return ApiClient.requestJson$default(audioRoute, sb.toString(), null, null, token, 6);
                }
                default: {
                    final int dVersion = MainActivity.dVersion;
                    final ApiClient audioRoute = activity.getAudioRoute();
                    final String token = this.token;
                    Intrinsics.checkNotNullParameter(token, "authToken");
                    final String slug = channel.slug;
                    Intrinsics.checkNotNullParameter(slug, "slug");
                    final String id = user.id;
                    Intrinsics.checkNotNullParameter(id, "targetId");
                    final String path = HashUtils.joinPath("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/likes/", URLEncoder.encode(id, "UTF-8"));
                    // The reply must hold targetId, since getString throws JSONException when it
                    // is absent; likeCount and cooldownSeconds fall back to 0 through optInt.
                    final JSONObject sendAuthorized = audioRoute.sendAuthorized(path, "POST", "{}", token);
                    final String string = sendAuthorized.getString("targetId");
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    return new LikeResult(string, sendAuthorized.optInt("likeCount"), sendAuthorized.optInt("cooldownSeconds"));
                }
            }
        }
        catch (final Throwable t) {
            // The original throwable is rethrown as is, so callers see the
            // UnsupportedEncodingException or JSONException itself rather than a wrapper.
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the same object is thrown; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T)thrown;
    }
}
