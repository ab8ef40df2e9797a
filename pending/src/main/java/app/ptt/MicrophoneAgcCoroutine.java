package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class MicrophoneAgcCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity $activity;
    public final String $authToken;

    public MicrophoneAgcCoroutine(Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$authToken = str;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new MicrophoneAgcCoroutine(completion, this.$authToken, this.$activity);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((MicrophoneAgcCoroutine) l((Q4.d_2) obj2, obj)).n(M4.x_2.a);
    }

    /**
     * Requests the microphone AGC resource with the given token, leaving method and body null. The
     * parsed reply is the coroutine's result.
     */
    @Override
    public final Object n(Object obj) {
        l3.a_2.h0(obj);
        return ApiClient.requestJson$default(this.$activity.getApiClient(), "/v1/me/microphone-agc", null, null, this.$authToken, 6);
    }
}
