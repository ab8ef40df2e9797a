/*
 * Coroutine that loads the data a main screen needs with one auth token: the current user, the
 * channel list and the global presentation. invoke creates a fresh copy bound to the continuation
 * and returns what invokeSuspend returns, so the caller receives the Triple. The three calls go
 * through the activity's ApiClient one after another with no suspension point.
 */
package app.ptt;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// ユーザー情報・チャンネル一覧・全体プレゼンテーションをまとめて取得する
public final class ChannelDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String token;

    public ChannelDataCoroutine(Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Unlike a Unit-returning lambda, the loaded Triple is passed straight back to the caller.
        return ((ChannelDataCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelDataCoroutine(continuation, this.token, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is thrown before any request is made.
        ResultKt.throwOnFailure(obj);
        int version = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // The calls run in order and nothing here catches, so an exception from any one of them
        // ends the coroutine and no partial result is returned.
        ChannelOccupant currentUser = mainActivity.getAudioRoute().getCurrentUser(this.token);
        List listListChannels = mainActivity.getAudioRoute().listChannels(this.token);
        // The Triple holds the user first, the channel list second and the presentation third.
        return new Triple(currentUser, listListChannels, mainActivity.getAudioRoute().fetchGlobalPresentation(this.token));
    }
}
