/*
 * Fetches the current event for a channel by calling getChannelEvent on the activity's audio route
 * with the stored token and the channel's slug, and returns that value as the coroutine result.
 * invoke rebuilds the lambda through create around the caller's continuation and runs it right
 * away. invokeSuspend has no suspension point, so the call runs on the launching dispatcher.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SessionInfoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String token;
    public final Channel session;

    @Override
    public final Object invoke(Object value, Object continuation) {
        CoroutineScope coroutine = (CoroutineScope) value;
        return ((SessionInfoLoader) create(coroutine, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arguments follow the constructor's order of channel, continuation, token and activity,
        // which differs from the field order.
        return new SessionInfoLoader(this.session, continuation, this.token, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i_1 = MainActivity.dVersion;
        // The channel must be non-null, since its slug is read here.
        return this.activity.getAudioRoute().getChannelEvent(this.token, this.session.slug);
    }

    public SessionInfoLoader(Channel channel, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
        this.session = channel;
    }
}
