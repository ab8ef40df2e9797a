/*
 * Coroutine body that evicts one key from a channel media cache. For each launch, create copies
 * the cache and key into a new instance, and invoke creates and runs it in one step without
 * suspending.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HandleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelMediaCache cache;
    public final String key;

    public HandleCoroutine(ChannelMediaCache channelMediaCache, Continuation continuation, String str) {
        super(2, continuation);
        this.cache = channelMediaCache;
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HandleCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HandleCoroutine(this.cache, continuation, this.key);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so eviction happens only on a successful start.
        ResultKt.throwOnFailure(obj);
        this.cache.evict(this.key);
        return Unit.INSTANCE;
    }
}
