package app.ptt;

import chat.roster.AvatarPreviewCallback;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that asks the session store to check a token. Unlike the unit-only loaders, g
 * returns whatever n produces.
 */
public final class TokenVerifier extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String token;

    public TokenVerifier(Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((TokenVerifier) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        MainActivity mainActivity = this.activity;
        return new TokenVerifier(continuation, this.token, mainActivity);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int dVersion = MainActivity.dVersion;
        SessionStore audioSettings = this.activity.getAudioSettings();
        audioSettings.getClass();
        String expectedToken = this.token;
        b5.i_2.e(expectedToken, "expectedToken");
        // The kind-22 callback's result is cast to String. Any other non-null result fails here
        // with ClassCastException.
        return (String) audioSettings.execute(new AvatarPreviewCallback(22, audioSettings, expectedToken));
    }
}
