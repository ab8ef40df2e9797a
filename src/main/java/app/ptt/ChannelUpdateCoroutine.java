/*
 * Coroutine body that sends one response to a private-room invitation for a channel. It uses the
 * activity's audio-route client and access token, the channel slug, and the generation from a
 * PrivateRoomState. invoke builds a fresh copy through create and runs it, and invokeSuspend
 * returns the client's result directly.
 */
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

public final class ChannelUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;

    public final PrivateRoomState state;

    public ChannelUpdateCoroutine(MainActivity mainActivity, Channel channel, PrivateRoomState privateRoomState, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.activity = mainActivity;
        this.channel = channel;
        this.state = privateRoomState;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((ChannelUpdateCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Channel channel = this.channel;
        PrivateRoomState state = this.state;
        return new ChannelUpdateCoroutine(this.activity, channel, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(result);
        int dVersion = MainActivity.dVersion;

        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        // Throws if the access token is null when the body runs, so it must only be launched while
        // signed in.
        Intrinsics.checkNotNull(token);

        return audioRoute.respondPrivateRoomInvitation(token, this.channel.slug, this.state.generation, false);
    }
}
