/*
 * Coroutine body that asks the API for a channel event by the captured session id and the captured
 * channel's slug, and returns that result as the coroutine's result. invoke builds a fresh
 * instance through create with the given continuation and runs invokeSuspend once. The body has no
 * suspension points, so all the work happens inside that call.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ResolveSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String sessionId;
    public final Channel request;

    public ResolveSessionCoroutine(Channel channel, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.sessionId = str;
        this.request = channel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((ResolveSessionCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured fields into a new instance, so each run has its own coroutine state.
        return new ResolveSessionCoroutine(request, continuation, sessionId, activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any request is made.
        ResultKt.throwOnFailure(obj);
        ApiClient api = activity.getAudioRoute();
        String slug = request.slug;
        return api.getChannelEvent(sessionId, slug);
    }
}
