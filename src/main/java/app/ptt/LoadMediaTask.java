package app.ptt;

import android.graphics.Bitmap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;

/**
 * The job that ChannelMediaCache.bind starts for a view: loads the media for url into the view in
 * up to five attempts, stopping once the view is bound to another URL. placeholder is the cached
 * thumbnail the view already shows, or null. That loop is LoadMediaRunnable.run, which this runs.
 */
public final class LoadMediaTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelMediaView view;
    public final String url;
    public final Bitmap placeholder;
    public final ChannelMediaCache cache;
    public int label;

    public LoadMediaTask(ChannelMediaView view, String url, Bitmap placeholder, ChannelMediaCache cache, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.url = url;
        this.placeholder = placeholder;
        this.cache = cache;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadMediaTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadMediaTask(this.view, this.url, this.placeholder, this.cache, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = new LoadMediaRunnable(this.view, this.url, this.placeholder, this.cache).run(this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
