/*
 * Coroutine body that fetches broadcasts through the activity's ApiClient. invoke builds a fresh
 * copy with create and runs it with Unit. invokeSuspend passes authToken and the botInfo
 * PageDeduper's lastKey to ApiClient.fetchBroadcasts, with null and 2 as the remaining arguments,
 * and the fetch result becomes the coroutine's result.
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

public final class RadioBotInfoTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final PageDeduper botInfo;

    public RadioBotInfoTask(MainActivity activity, String authToken, PageDeduper botInfo, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.authToken = authToken;
        this.botInfo = botInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RadioBotInfoTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new app.ptt.RadioBotInfoTask(this.activity, this.authToken, this.botInfo, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in as obj is rethrown before the fetch. With no suspension point,
        // the fetch runs on the coroutine's thread, and any exception it throws fails the
        // coroutine.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        // lastKey is read when invokeSuspend runs, not when the task is created. A copy made by create shares the
        // same botInfo object, so it sees later changes too.
        return ApiClient.fetchBroadcasts(this.activity.getAudioRoute(), this.authToken, null, this.botInfo.lastKey, 2);
    }
}
