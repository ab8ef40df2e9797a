package app.ptt;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// ユーザー情報・チャンネル一覧・全体プレゼンテーションをまとめて取得する
public final class ChannelDataCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String token;

    /**
     * The constructor order is (continuation, token, activity), which l follows.
     */
    public ChannelDataCoroutine(Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        Q4.d_2 continuation = (Q4.d_2) obj2;
        return ((ChannelDataCoroutine) l(continuation, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new ChannelDataCoroutine(continuation, this.token, this.activity);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int version = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // The three requests run in this order; if one throws, the later ones are skipped and no
        // triple is returned.
        UserProfile currentUser = mainActivity.getAudioRoute().getCurrentUser(this.token);
        List listListChannels = mainActivity.getAudioRoute().listChannels(this.token);
        // The triple order is (user, channel list, presentation).
        return new M4.m_2(currentUser, listListChannels, mainActivity.getAudioRoute().fetchGlobalPresentation(this.token));
    }
}
