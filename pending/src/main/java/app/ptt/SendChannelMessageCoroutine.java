package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Runs one message fetch for a channel and returns the result of that fetch.
 */
public final class SendChannelMessageCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String channelId;
    public final ChannelInfo channel;
    public final PageDeduper request;

    public SendChannelMessageCoroutine(MainActivity mainActivity, String channelId, ChannelInfo channel, PageDeduper pageDeduper, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelId = channelId;
        this.channel = channel;
        this.request = pageDeduper;
    }

    @Override
    public final Object g(Object scope, Object completion) {
        return ((SendChannelMessageCoroutine) l((Q4.d_2) completion, (m5.B_2) scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        // A new instance carries over the same activity, channel and request for each run.
        return new SendChannelMessageCoroutine(this.activity, this.channelId, this.channel, this.request, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        int version = MainActivity.dVersion;
        // There is no suspension point here; the fetch continues from request.lastKey, so a null
        // key means no earlier page is sent.
        return ApiClient.fetchChannelMessages$default(this.activity.getAudioRoute(), this.channelId, this.channel.slug, null, this.request.lastKey, 4);
    }
}
