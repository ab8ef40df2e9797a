package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that fetches broadcasts through the audio route's ApiClient, using
 * botInfo.lastKey as the key argument.
 */
public final class RadioBotInfoTask extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;
    public final PageDeduper botInfo;

    public RadioBotInfoTask(MainActivity activity, String authToken, PageDeduper botInfo, Q4.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
        this.botInfo = botInfo;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((RadioBotInfoTask) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new app.ptt.RadioBotInfoTask(this.activity, this.authToken, this.botInfo, completion);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        // lastKey is read when n runs, not when the task is created. A copy made by l shares the
        // same botInfo object, so it sees later changes too.
        return ApiClient.fetchBroadcasts(this.activity.getAudioRoute(), this.authToken, null, this.botInfo.lastKey, 2);
    }
}
