package app.ptt;

import chat.roster.AvatarPreviewCallback;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that queues the captured profile on the session store. g and l create a fresh
 * copy per run, reusing the same activity and profile.
 */
public final class ProfileLoader extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ ChannelOccupant profile;

    public ProfileLoader(MainActivity mainActivity, ChannelOccupant mediaChannel, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.profile = mediaChannel;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        ProfileLoader profileLoader = (ProfileLoader) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        profileLoader.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new ProfileLoader(this.activity, this.profile, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int dVersion = MainActivity.dVersion;
        SessionStore audioSettings = this.activity.getAudioSettings();
        audioSettings.getClass();
        ChannelOccupant mediaChannel = this.profile;
        b5.i_2.e(mediaChannel, "profile");
        // The result of execute is discarded. This body always completes with unit, so callers
        // learn nothing about the outcome.
        audioSettings.execute(new AvatarPreviewCallback(20, audioSettings, mediaChannel));
        return M4.x_2.a;
    }
}
