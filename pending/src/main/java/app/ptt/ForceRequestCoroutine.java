package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import R4.CoroutineSingletons;
import S4.SuspendLambda;
import a5.Function2;
import b5.Intrinsics;
import m5.CoroutineScope;
import M4.Unit;
import Q4.Continuation;

/**
 * Forces an occupant into a private room. The coroutine's result is the value returned by
 * pullPrivateRoom.
 */
public final class ForceRequestCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final Channel server;
    public final ChannelOccupant target;

    public ForceRequestCoroutine(MainActivity act, Channel s, ChannelOccupant t, Continuation completion) {
        super(2, completion);
        this.activity = act;
        this.server = s;
        this.target = t;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ForceRequestCoroutine) l((Continuation) completion, (CoroutineScope) scope)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation completion, Object value) {
        return new ForceRequestCoroutine(this.activity, this.server, this.target, completion);
    }

    @Override
    public final Object n(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        ApiClient audioRoute = this.activity.getAudioRoute();
        String token = this.activity.accessToken;
        // A null access token fails here before any request is made.
        Intrinsics.checkNotNull(token);
        // server must be non-null here, unlike in the unban request.
        String slug = this.server.slug;
        String occupantId = this.target.id;
        // "force" is the mode passed to pullPrivateRoom.
        return audioRoute.pullPrivateRoom(token, slug, occupantId, "force");
    }
}
