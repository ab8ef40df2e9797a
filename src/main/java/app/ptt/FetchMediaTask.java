package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The body of ChannelMediaCache.fetchMedia, run on the IO dispatcher: the media bytes for url from
 * the memory cache, else from the cache file, else downloaded under the media deadline and
 * stored. That lookup is ChannelImageLoader.load, which this runs.
 */
public final class FetchMediaTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelMediaCache cache;
    public final String url;
    public int label;

    public FetchMediaTask(ChannelMediaCache cache, Continuation continuation, String url) {
        super(2, continuation);
        this.cache = cache;
        this.url = url;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchMediaTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchMediaTask(this.cache, continuation, this.url);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = new ChannelImageLoader(this.cache, this.url).load(this);
                if (value == suspended) {
                    return suspended;
                }
                return value;
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
