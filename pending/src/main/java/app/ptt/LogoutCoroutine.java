package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class LogoutCoroutine extends S4.i_2 implements a5.p_2 {

    public Object scope;
    public final MainActivity activity;
    public final String refreshToken;

    public LogoutCoroutine(final Q4.d_2 obj, final String refreshToken, final MainActivity activity) {
        super(2, obj);
        this.activity = activity;
        this.refreshToken = refreshToken;
    }

    /**
     * Creates a fresh copy for this scope and runs it to completion immediately.
     */
    @Override
    public final Object g(final Object o, final Object o2) {
        final m5.B_2 coroutineScope = (m5.B_2) o;
        final LogoutCoroutine coroutine = (LogoutCoroutine) this.l((Q4.d_2) o2, coroutineScope);
        final M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(final Q4.d_2 continuation, final Object o) {
        final LogoutCoroutine coroutine = new LogoutCoroutine(continuation, this.refreshToken, this.activity);
        coroutine.scope = o;
        return coroutine;
    }

    /**
     * Best-effort logout: posts the refresh token once, and any failure is handed off and ignored.
     * It never suspends and always returns unit.
     */
    @Override
    public final Object n(final Object o) {
        final R4.a_2 coroutine_SUSPENDED = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(o);
        final m5.B_2 coroutineScope = (m5.B_2) this.scope;
        final MainActivity sessionController = this.activity;
        final String refreshToken = this.refreshToken;
        try {
            final int dVersion = MainActivity.dVersion;
            ApiClient.requestJson(sessionController.getAudioRoute(), "/v1/auth/logout", "POST", new JSONObject().put("refreshToken", refreshToken).toString(), null, 8);
        } catch (Throwable e) {
            l3.a_2.q(e);
        }

        return M4.x_2.a;
    }
}
