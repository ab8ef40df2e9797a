/*
 * Coroutine that asks the ApiClient for a room token for one channel and session. create copies
 * the client, channel, session id and audio service into a new instance. invoke runs the body at
 * once and returns its value.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartAudioCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String channel;
    public final ApiClient client;
    public final String sessionId;
    public final PttAudioService service;

    public StartAudioCoroutine(ApiClient apiClient, String str, String str2, PttAudioService pttAudioService, Continuation continuation) {
        super(2, continuation);
        this.client = apiClient;
        this.channel = str;
        this.sessionId = str2;
        this.service = pttAudioService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // The token request's result is returned straight to the caller.
        return ((StartAudioCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartAudioCoroutine(this.client, this.channel, this.sessionId, this.service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The third argument is always false. monitorMode is read from the service when the body
        // runs, so a change made before then is used.
        return this.client.requestRoomToken(this.channel, this.sessionId, false, this.service.monitorMode);
    }
}
