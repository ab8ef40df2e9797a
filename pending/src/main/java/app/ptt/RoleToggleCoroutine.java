package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// メンバーの citizen (mode 0) / broadcaster (mode 1) 権限を反転させるコルーチン
public final class RoleToggleCoroutine extends S4.i_2 implements a5.l {
    public final int mode;
    public final MainActivity activity;
    public final String channelSlug;
    public final Channel member;
    public final UserProfile memberState;
    public final JSONObject settings;

    public RoleToggleCoroutine(MainActivity activity, String channelSlug, Channel member, UserProfile memberState,
                               JSONObject settings, Q4.d_2 continuation, int mode) {
        // Arity 1: the only argument passed to a is the continuation.
        super(1, continuation);
        this.mode = mode;
        this.activity = activity;
        this.channelSlug = channelSlug;
        this.member = member;
        this.memberState = memberState;
        this.settings = settings;
    }

    @Override
    public final Object a(Object obj) {
        // Each call builds a fresh instance with the same mode and runs it. The unit is returned
        // whatever n does.
        switch (mode) {
            case 0: {
                RoleToggleCoroutine t2 = new RoleToggleCoroutine(this.activity, this.channelSlug, this.member, this.memberState, this.settings, (Q4.d_2) obj, 0);
                M4.x_2 unit = M4.x_2.a;
                t2.n(unit);
                return unit;
            }
            default: {
                RoleToggleCoroutine t2 = new RoleToggleCoroutine(this.activity, this.channelSlug, this.member, this.memberState, this.settings, (Q4.d_2) obj, 1);
                M4.x_2 unit = M4.x_2.a;
                t2.n(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object n(Object obj) {
        try {
            M4.x_2 unit = M4.x_2.a;
            String str = this.channelSlug;
            JSONObject jSONObject = this.settings;
            UserProfile userProfile = this.memberState;
            Channel channel = this.member;
            MainActivity mainActivity = this.activity;
            // Mode 0 flips "citizen"; every other mode flips "broadcaster". Only that single key
            // is sent.
            switch (mode) {
                case 0:
                    R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int version = MainActivity.dVersion;
                    // The sent value is the negation of what settings holds; optBoolean treats a
                    // missing key as false, so a missing key sends true.
                    mainActivity.getAudioRoute().updateChannelAuthority(str, channel.slug, userProfile.id, new JSONObject().put("citizen", !jSONObject.optBoolean("citizen")));
                    break;
                default:
                    R4.a_2 coroutineSingletons2 = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int version2 = MainActivity.dVersion;
                    // The direction of the change depends only on the settings passed in, not on
                    // the server state.
                    mainActivity.getAudioRoute().updateChannelAuthority(str, channel.slug, userProfile.id, new JSONObject().put("broadcaster", !jSONObject.optBoolean("broadcaster")));
                    break;
            }
            return unit;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
