/*
 * Suspend lambda that fetches messages for one channel through ApiClient.fetchChannelMessages. It
 * uses the activity's audio route, the channel id and slug, and the request's lastKey. The body
 * has no suspension point of its own, so it returns the call's result directly.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import ptt.Channel;

public final class SendChannelMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channelId;
    public final Channel channel;
    public final PageDeduper request;

    public SendChannelMessageCoroutine(MainActivity mainActivity, String channelId, Channel channel, PageDeduper pageDeduper, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelId = channelId;
        this.channel = channel;
        this.request = pageDeduper;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // invoke creates a fresh instance bound to the completion continuation and runs its body
        // at once with Unit.
        return ((SendChannelMessageCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the four captured values into a new instance, so each run gets its own
        // continuation.
        return new SendChannelMessageCoroutine(this.activity, this.channelId, this.channel, this.request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed result holds a failure, it is rethrown before any request is made.
        ResultKt.throwOnFailure(result);
        int version = MainActivity.dVersion;
        return ApiClient.fetchChannelMessages(this.activity.getAudioRoute(), this.channelId, this.channel.slug, null, this.request.lastKey, 4);
    }
}
