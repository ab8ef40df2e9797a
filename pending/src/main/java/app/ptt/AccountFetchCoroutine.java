package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that requests the event ticket for the signed-in account on each run.
 */
public final class AccountFetchCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClient = mainActivity.getAudioRoute();
        String accountId = mainActivity.accountId;
        // Without a signed-in account this fails with an IllegalStateException carrying a
        // user-facing message, before any request.
        if (accountId == null) {
            throw new IllegalStateException("Belum masuk akun.");
        }
        return apiClient.getEventTicket(accountId, false);
    }

    public AccountFetchCoroutine(MainActivity pttActivity, Q4.d_2 continuation) {
        this.activity = pttActivity;
        super(2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        // Each invocation builds a fresh instance through l and runs it with the unit value, so
        // one instance is never resumed twice.
        return ((AccountFetchCoroutine) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new AccountFetchCoroutine(this.activity, continuation);
    }
}
