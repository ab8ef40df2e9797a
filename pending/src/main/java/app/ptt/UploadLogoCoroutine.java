package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that removes the channel's "logo" media and then returns a fresh channel list.
 */
public final class UploadLogoCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final Channel deck;

    public UploadLogoCoroutine(MainActivity activity, Channel deck, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.deck = deck;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        m5.B_2 coroutineScope = (m5.B_2) scope;
        return ((UploadLogoCoroutine) l((Q4.d_2) continuation, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new UploadLogoCoroutine(this.activity, this.deck, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient ApiClient = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        b5.i_2.b(token);
        // The delete must come before the list call so the returned channels reflect the removal.
        ApiClient.deleteChannelMedia(token, this.deck.slug, "logo");
        ApiClient ApiClient2 = mainActivity.getAudioRoute();
        // The token is read again for the second call rather than reusing the first value.
        String token2 = mainActivity.accessToken;
        b5.i_2.b(token2);
        return ApiClient2.listChannels(token2);
    }
}
