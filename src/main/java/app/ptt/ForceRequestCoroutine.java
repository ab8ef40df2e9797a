package app.ptt;

import ptt.Channel;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;


/**
 * Forces an occupant into a private room. The coroutine's result is the value returned by
 * pullPrivateRoom.
 */
public final class ForceRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((ForceRequestCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ForceRequestCoroutine(this.activity, this.server, this.target, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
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
