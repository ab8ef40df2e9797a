package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Fetches /v1/me/music-compressor with the stored token. g first builds a fresh copy through l,
 * then runs n on that copy.
 */
public final class MusicCompressorRequest extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;

    public MusicCompressorRequest(Q4.d_2 continuation, String authToken, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((MusicCompressorRequest) l((Q4.d_2) continuation, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object scope) {
        return new MusicCompressorRequest(continuation, this.authToken, this.activity);
    }

    @Override
    public final Object n(Object result) {
        // Nothing is caught here, so a failed request reaches the caller as an exception, unlike
        // ChannelAuthoritiesRequest.
        return ApiClient.requestJson$default(this.activity.getAudioRoute(), "/v1/me/music-compressor", null, null, authToken, 6);
    }
}
