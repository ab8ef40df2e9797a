package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class AccountSubscribeCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final ChannelOccupant user;

    public AccountSubscribeCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.user = channelOccupant;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        AccountSubscribeCoroutine coroutine = (AccountSubscribeCoroutine) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new AccountSubscribeCoroutine(this.activity, this.user, continuation);
    }

    /**
     * Sends a poke to the occupant. Without an access token it throws IllegalStateException, which
     * reaches the launching scope instead of sending anything.
     */
    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        ApiClient mAudioDiagnostics = this.activity.getAudioRoute();
        MainActivity mainActivity = this.activity;
        String str = mainActivity.accessToken;
        if (str != null) {
            mAudioDiagnostics.sendPoke(str, this.user.userId);
            return M4.x_2.a;
        }
        throw new IllegalStateException("Belum masuk akun.");
    }
}
