package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import a5.Function2;
import b5.Intrinsics;
import m5.CoroutineScope;
import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;

/**
 * Pulls target into the user's private room with action "invite". Unlike SendBanCoroutine, the API
 * result is returned.
 */
public final class SendInviteCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final Channel user;
    public final ChannelOccupant target;

    public SendInviteCoroutine(MainActivity mainActivity, Channel channel, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.user = channel;
        this.target = channelOccupant;
    }

    @Override
    public final Object n(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        ApiClient apiClient = this.activity.getAudioRoute();
        String str = this.activity.accessToken;
        Intrinsics.b(str);
        // user must be non-null because its slug is read directly. accessToken is read when the
        // body runs.
        return apiClient.pullPrivateRoom(str, this.user.slug, this.target.id, "invite");
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Runs a fresh copy made by l and passes its result back to the caller.
        return ((SendInviteCoroutine) l((Continuation) obj2, scope)).n(Unit.a);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new SendInviteCoroutine(this.activity, this.user, this.target, continuation);
    }
}
