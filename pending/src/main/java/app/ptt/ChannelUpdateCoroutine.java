package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine that answers a private room invitation for `channel`, using the generation held in
 * `state`.
 */
public final class ChannelUpdateCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final Channel channel;

    public final PrivateRoomState state;

    public ChannelUpdateCoroutine(MainActivity mainActivity, Channel channel, PrivateRoomState privateRoomState, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channel = channel;
        this.state = privateRoomState;
    }

    @Override
    public final Object g(Object obj, Object continuation) {
        m5.B_2 scope = (m5.B_2) obj;
        return ((ChannelUpdateCoroutine) l((Q4.d_2) continuation, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        Channel channel = this.channel;
        PrivateRoomState state = this.state;
        return new ChannelUpdateCoroutine(this.activity, channel, state, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        int dVersion = MainActivity.dVersion;

        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        b5.i_2.b(token);

        // The call sends the token, channel id, state generation and false. Its return value is
        // the coroutine's result, and this body never suspends on its own.
        return audioRoute.respondPrivateRoomInvitation(token, this.channel.id, this.state.generation, false);
    }
}
