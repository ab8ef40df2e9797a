/*
 * Runs one GET request through the ApiClient returned by the Gallery's provider, sending the slug
 * string passed in and the channel's own slug. invoke builds a fresh copy through create and runs
 * it at once. invokeSuspend returns the request's result directly and never suspends.
 */
package app.ptt;

import ptt.Channel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ChannelFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Gallery $clientHolder;
    public final String $channelSlug;
    public final Channel $channel;

    public ChannelFetchCoroutine(Gallery gallery, String channelSlug, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.$clientHolder = gallery;
        this.$channelSlug = channelSlug;
        this.$channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((ChannelFetchCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelFetchCoroutine(this.$clientHolder, this.$channelSlug, this.$channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure result, that failure is rethrown before any
        // request is made.
        ResultKt.throwOnFailure(obj);
        // The provider is invoked on every run, so each run uses whatever ApiClient it returns at
        // that moment. An empty string and null fill the remaining arguments.
        return ((ApiClient) this.$clientHolder.provider.invoke()).sendJingle(this.$channelSlug, this.$channel.slug, "", "GET", null);
    }
}
