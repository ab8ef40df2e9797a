/*
 * Coroutine that toggles one member's citizen flag (mode 0) or broadcaster flag (mode 1) in a
 * channel. invoke builds a new instance with the same captured values and mode, bound to the
 * continuation given as its argument, runs invokeSuspend and returns Unit. invokeSuspend reads the
 * current flag from the settings JSON and sends its negation through the activity's ApiClient;
 * failures are rethrown unchecked.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// メンバーの citizen (mode 0) / broadcaster (mode 1) 権限を反転させるコルーチン
public final class RoleToggleCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final int mode;
    public final MainActivity activity;
    public final String channelSlug;
    public final Channel member;
    public final ChannelOccupant memberState;
    public final JSONObject settings;

    public RoleToggleCoroutine(MainActivity activity, String channelSlug, Channel member, ChannelOccupant memberState,
                               JSONObject settings, Continuation continuation, int mode) {
        // Arity 1 matches the single continuation argument invoke receives.
        super(1, continuation);
        this.mode = mode;
        this.activity = activity;
        this.channelSlug = channelSlug;
        this.member = member;
        this.memberState = memberState;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                // The result of invokeSuspend is dropped, so the caller always receives Unit.
                RoleToggleCoroutine t2 = new RoleToggleCoroutine(this.activity, this.channelSlug, this.member, this.memberState, this.settings, (Continuation) obj, 0);
                Unit unit = Unit.INSTANCE;
                t2.invokeSuspend(unit);
                return unit;
            }
            default: {
                RoleToggleCoroutine t2 = new RoleToggleCoroutine(this.activity, this.channelSlug, this.member, this.memberState, this.settings, (Continuation) obj, 1);
                Unit unit = Unit.INSTANCE;
                t2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            String str = this.channelSlug;
            // settings carries the member's current flags; optBoolean gives false for a missing
            // key, so a missing flag is sent as true.
            JSONObject jSONObject = this.settings;
            ChannelOccupant userProfile = this.memberState;
            Channel channel = this.member;
            MainActivity mainActivity = this.activity;
            switch (mode) {
                case 0:
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    int version = MainActivity.dVersion;
                    // Arguments are the channel slug, the member channel's slug, the occupant id
                    // and the body; for example citizen true sends {"citizen":false}.
                    mainActivity.getAudioRoute().updateChannelAuthority(str, channel.slug, userProfile.id, new JSONObject().put("citizen", !jSONObject.optBoolean("citizen")));
                    break;
                default:
                    CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    int version2 = MainActivity.dVersion;
                    // Same pattern as mode 0 for the broadcaster flag; broadcaster false sends
                    // {"broadcaster":true}.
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
