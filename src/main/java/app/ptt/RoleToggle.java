/*
 * Suspend body that flips one channel role for an occupant. variant picks the role: 0 is host, 1
 * is permanent_operator, 2 is temporary_operator, and anything else is channel_moderator. The
 * request sets enabled to the opposite of whether roles contains that role, so a role in the set
 * is revoked and a missing one is granted. The call runs inside invokeSuspend without suspending,
 * and the result is Unit.
 */
package app.ptt;

import ptt.Channel;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class RoleToggle extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Carried into the new instance that invoke builds. The default branch there passes 3, so
     * every value above 2 still reaches the moderator branch.
     */
    public final int variant;
    public final MainActivity activity;
    public final String authToken;
    public final Channel channel;
    public final ChannelOccupant occupant;
    /**
     * Read when invokeSuspend runs, so the toggle direction follows the set's content at that
     * moment.
     */
    public final Set roles;

    public RoleToggle(MainActivity mainActivity, String authToken, Channel channel, ChannelOccupant channelOccupant, Set roles, Continuation continuation, int variant) {
        // Arity 1 matches a suspend function with no parameters, whose only invoke argument is the
        // completion Continuation.
        super(1, continuation);
        this.variant = variant;
        this.activity = mainActivity;
        this.authToken = authToken;
        this.channel = channel;
        this.occupant = channelOccupant;
        this.roles = roles;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // Builds a new instance around the passed Continuation, runs it once with Unit and
                // returns Unit. Because invokeSuspend never suspends, the request has finished by
                // the time Unit is returned.
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Continuation) obj, 0);
                Unit unit = Unit.INSTANCE;
                roleToggle.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Continuation) obj, 1);
                Unit unit = Unit.INSTANCE;
                roleToggle.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Continuation) obj, 2);
                Unit unit = Unit.INSTANCE;
                roleToggle.invokeSuspend(unit);
                return unit;
            }
            default: {
                RoleToggle roleToggle = new RoleToggle(this.activity, this.authToken, this.channel, this.occupant, this.roles, (Continuation) obj, 3);
                Unit unit = Unit.INSTANCE;
                roleToggle.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        try {
            switch (this.variant) {
                case 0: {
                    Unit unit = Unit.INSTANCE;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // throwOnFailure rethrows if the coroutine was resumed with a failure.
                    ResultKt.throwOnFailure(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    // For example, roles {"host"} sends {"role":"host","enabled":false}, and an
                    // empty set sends enabled true.
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.id, new JSONObject().put("role", "host").put("enabled", !this.roles.contains("host")));
                    return unit;
                }
                case 1: {
                    Unit unit = Unit.INSTANCE;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    // Same pattern for permanent_operator: present means revoke, absent means
                    // grant.
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.id, new JSONObject().put("role", "permanent_operator").put("enabled", !this.roles.contains("permanent_operator")));
                    return unit;
                }
                case 2: {
                    Unit unit = Unit.INSTANCE;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.id, new JSONObject().put("role", "temporary_operator").put("enabled", !this.roles.contains("temporary_operator")));
                    return unit;
                }
                default: {
                    Unit unit = Unit.INSTANCE;
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultKt.throwOnFailure(obj);
                    int flag = MainActivity.DEFAULT_FLAG;
                    MainActivity mainActivity = this.activity;
                    // Reached for every variant other than 0, 1 and 2.
                    mainActivity.getAudioRoute().updateChannelAuthority(this.authToken, this.channel.slug, this.occupant.id, new JSONObject().put("role", "channel_moderator").put("enabled", !this.roles.contains("channel_moderator")));
                    return unit;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the request or JSON pass through without a RuntimeException
            // wrapper.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
