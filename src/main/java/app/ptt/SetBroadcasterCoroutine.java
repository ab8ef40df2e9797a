package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Toggles the broadcaster role of an occupant in a channel.
 */
public final class SetBroadcasterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channelId;
    public final Channel server;
    public final ChannelOccupant target;

    public SetBroadcasterCoroutine(MainActivity activity, String channelId, Channel s, ChannelOccupant t, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.channelId = channelId;
        this.server = s;
        this.target = t;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SetBroadcasterCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SetBroadcasterCoroutine(this.activity, this.channelId, this.server, this.target, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            ApiClient audioRoute = this.activity.getAudioRoute();
            String channel = this.channelId;
            // server must be non-null here. Its slug is read directly.
            String slug = this.server.slug;
            String occupantId = this.target.id;
            // The flag sent is the inverse of the snapshot in target. If target is stale, the
            // request may set the value the occupant already has, instead of flipping it.
            JSONObject body = new JSONObject().put("broadcaster", !this.target.broadcaster);
            Intrinsics.checkNotNullExpressionValue(body, "put(...)");
            audioRoute.updateChannelAuthority(channel, slug, occupantId, body);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked exceptions from the request are rethrown unchanged, so callers see the
            // original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
