package app.ptt;

import java.util.Set;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Toggles one channel role for an occupant; variant picks it: 0 host, 1 permanent_operator, 2
 * temporary_operator, anything else channel_moderator.
 */
public final class RoleToggle extends S4.i_2 implements a5.l {
    public final int variant;
    public final MainActivity activity;
    public final String authToken;
    public final Channel channel;
    public final ChannelOccupant occupant;
    public final Set roles;

    public RoleToggle(MainActivity mainActivity, String authToken, Channel channel, ChannelOccupant channelOccupant, Set roles, Q4.d_2 continuation, int variant) {
        super(1, continuation);
        this.variant = variant;
        this.activity = mainActivity;
        this.authToken = authToken;
        this.channel = channel;
        this.occupant = channelOccupant;
        this.roles = roles;
    }

    /**
     * Each call builds a new instance with the given continuation and runs it; the result of n()
     * is discarded. Any variant above 2 is rebuilt as 3, which selects the same default branch.
     */
    @Override // a5.l
    public final Object a(Object obj) {
        switch (this.variant) {
            case 0: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Q4.d_2) obj, 0);
                M4.x_2 unit = M4.x_2.a;
                roleToggle.n(unit);
                return unit;
            }
            case 1: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Q4.d_2) obj, 1);
                M4.x_2 unit = M4.x_2.a;
                roleToggle.n(unit);
                return unit;
            }
            case 2: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Q4.d_2) obj, 2);
                M4.x_2 unit = M4.x_2.a;
                roleToggle.n(unit);
                return unit;
            }
            default: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Q4.d_2) obj, 3);
                M4.x_2 unit = M4.x_2.a;
                roleToggle.n(unit);
                return unit;
            }
        }
    }

    @Override // S4.i_2
    public final Object n(Object obj) {
        try {
            switch (this.variant) {
                case 0: {
                    M4.x_2 unit = M4.x_2.a;
                    R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    // enabled is the opposite of whether roles holds the role, so a held role is
                    // removed and a missing one granted. roles is the set captured at
                    // construction, so the sent value follows it, not any later change.
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.userId, new JSONObject().put("role", "host").put("enabled", !this.roles.contains("host")));
                    return unit;
                }
                case 1: {
                    M4.x_2 unit = M4.x_2.a;
                    R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.userId, new JSONObject().put("role", "permanent_operator").put("enabled", !this.roles.contains("permanent_operator")));
                    return unit;
                }
                case 2: {
                    M4.x_2 unit = M4.x_2.a;
                    R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.userId, new JSONObject().put("role", "temporary_operator").put("enabled", !this.roles.contains("temporary_operator")));
                    return unit;
                }
                default: {
                    M4.x_2 unit = M4.x_2.a;
                    R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
                    l3.a_2.h0(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.userId, new JSONObject().put("role", "channel_moderator").put("enabled", !this.roles.contains("channel_moderator")));
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as JSONException from building the body or errors from the
            // request, pass through unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and T is inferred as RuntimeException at the call site, so the
        // compiler accepts rethrowing any Throwable; the object thrown is the original one.
        throw (T) thrown;
    }
}
