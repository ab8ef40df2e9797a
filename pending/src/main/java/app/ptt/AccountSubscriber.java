package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that pokes one account using the activity's access token.
 */
public final class AccountSubscriber extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ ChannelOccupant account;

    public AccountSubscriber(MainActivity mainActivity, ChannelOccupant mediaChannel, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.account = mediaChannel;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        AccountSubscriber accountSubscriber = (AccountSubscriber) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        accountSubscriber.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new AccountSubscriber(this.activity, this.account, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        // The token is read when the body runs, not when the coroutine is built. Without one, the
        // body throws before any request is sent.
        String str = mainActivity.accessToken;
        if (str == null) {
            throw new IllegalStateException("Belum masuk akun.");
        }
        audioRoute.sendPoke(str, this.account.id);
        return M4.x_2.a;
    }
}
