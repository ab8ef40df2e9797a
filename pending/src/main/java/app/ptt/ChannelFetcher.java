package app.ptt;

import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import a5.Function2;
import l3.a_2;
import m5.CoroutineScope;

/**
 * Coroutine body that requests a room token for channelSlug, with both boolean flags passed as
 * false.
 */
public final class ChannelFetcher extends SuspendLambda implements Function2 {
    public final ApiClient repository;
    public final String authToken;
    public final String channelSlug;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutine = (CoroutineScope) obj;
        return ((ChannelFetcher) l((Continuation) obj2, coroutine)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation l(Continuation cont2, Object any) {
        // The constructor takes the slug before the token, the reverse of the field order.
        return new ChannelFetcher(this.repository, this.channelSlug, this.authToken, cont2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.h0(obj);
        // The value returned here is the coroutine's result.
        return this.repository.requestRoomToken(this.channelSlug, this.authToken, false, false);
    }

    public ChannelFetcher(ApiClient apiClient, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.channelSlug = str;
        this.authToken = str2;
    }
}
