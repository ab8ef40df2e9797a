package app.ptt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelFetchCoroutine extends S4.i_2 implements Function2 {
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
        return ((ChannelFetchCoroutine) l((Continuation) continuation, coroutineScope)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new ChannelFetchCoroutine(this.$clientHolder, this.$channelSlug, this.$channel, continuation);
    }

    @Override
    public final Object n(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return ((ApiClient) this.$clientHolder.provider.invoke()).sendJingle(this.$channelSlug, this.$channel.slug, "", "GET", null);
    }
}
