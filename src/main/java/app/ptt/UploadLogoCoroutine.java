/*
 * Coroutine body that removes a channel's "logo" media and then reloads the channel list. invoke
 * builds a fresh instance for the continuation and runs it. invokeSuspend makes two ApiClient
 * calls in order and returns the result of listChannels.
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

public final class UploadLogoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel deck;

    public UploadLogoCoroutine(MainActivity activity, Channel deck, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.deck = deck;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((UploadLogoCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a new instance that carries the same activity and channel.
        return new UploadLogoCoroutine(this.activity, this.deck, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient ApiClient = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        // A null accessToken throws NullPointerException before the delete is attempted.
        Intrinsics.checkNotNull(token);
        ApiClient.deleteChannelMedia(token, this.deck.slug, "logo");
        // The route and token are read again for the list call, after the delete has returned.
        ApiClient ApiClient2 = mainActivity.getAudioRoute();
        String token2 = mainActivity.accessToken;
        Intrinsics.checkNotNull(token2);
        // The refreshed list is the coroutine result, so the caller receives the channels as they
        // are after the removal.
        return ApiClient2.listChannels(token2);
    }
}
