package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class RefreshTokenLoader extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;

    public RefreshTokenLoader(MainActivity mainActivity, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((RefreshTokenLoader) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new RefreshTokenLoader(this.activity, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // The session is read before the kind-4 task is queued, so the token returned comes from
        // this earlier snapshot.
        JSONObject readSession = mainActivity.getAudioSettings().readSession();
        SessionStore audioSettings = mainActivity.getAudioSettings();
        audioSettings.getClass();
        audioSettings.execute(new TokenProvider(audioSettings, 4));
        if (readSession != null) {
            String optString = readSession.optString("refreshToken");
            // Returns null when there is no session or when the refreshToken value fails this
            // check.
            if (optString != null && !j5.k_2.t0(optString)) {
                return optString;
            }
        }
        return null;
    }
}
