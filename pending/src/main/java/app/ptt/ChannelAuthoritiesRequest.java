package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Fetches the authority list of one channel, identified by its slug.
 */
public final class ChannelAuthoritiesRequest extends S4.i_2 implements a5.p_2 {
    public Object L$0;
    public final MainActivity activity;
    public final String authToken;
    public final ChannelInfo channel;

    public ChannelAuthoritiesRequest(ChannelInfo channel, Q4.d_2 continuation, String authToken, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
        this.channel = channel;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((ChannelAuthoritiesRequest) l((Q4.d_2) continuation, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object scope) {
        ChannelAuthoritiesRequest request = new ChannelAuthoritiesRequest(this.channel, continuation, this.authToken, this.activity);
        // The new copy keeps the scope it was started with in L$0.
        request.L$0 = scope;
        return request;
    }

    @Override
    public final Object n(Object result) {
        Object response;
        try {
            ApiClient apiClient = this.activity.getAudioRoute();
            String slug = this.channel.slug;
            // The slug is form-encoded so spaces or slashes cannot change the path. For example,
            // "a b/c" becomes "a+b%2Fc".
            response = ApiClient.requestJson$default(apiClient, "/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/authorities", null, null, authToken, 6);
        } catch (Throwable throwable) {
            response = l3.a_2.q(throwable);
        }
        // A failed request yields null instead of the failure.
        return response instanceof M4.i_2 ? null : response;
    }
}
