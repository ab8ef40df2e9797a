/*
 * Runs as a one-shot coroutine body that calls ApiClient.requestRoomToken with the stored auth
 * token and channel slug, passing false for both flags, and returns its result as the coroutine
 * result. invoke builds a fresh copy through create, bound to the caller's continuation, and runs
 * it at once. invokeSuspend has no suspension point, so the request runs on whatever dispatcher
 * the launching scope uses.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String authToken;
    public final String channelSlug;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutine = (CoroutineScope) obj;
        return ((ChannelFetcher) create(coroutine, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object any, Continuation cont2) {
        return new ChannelFetcher(this.repository, this.channelSlug, this.authToken, cont2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return this.repository.requestRoomToken(this.authToken, this.channelSlug, false, false);
    }

    /**
     * The slug comes before the token here, while requestRoomToken takes the token first; create
     * passes values in constructor order, so swapping either call's arguments would send the slug
     * as the token.
     */
    public ChannelFetcher(ApiClient apiClient, String str, String str2, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.repository = apiClient;
        this.channelSlug = str;
        this.authToken = str2;
    }
}
