package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Requests a room token for the channel and user.
 */
public final class StartMonitorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient client;
    public final String channelId;
    public final String userId;
    public final PttAudioService service;

    public StartMonitorCoroutine(ApiClient client, String channelId, String userId, PttAudioService service, Continuation completion) {
        super(2, completion);
        this.client = client;
        this.channelId = channelId;
        this.userId = userId;
        this.service = service;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartMonitorCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartMonitorCoroutine(this.client, this.channelId, this.userId, this.service, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // monitorMode is read when the coroutine runs, not when it is created. A toggle in between
        // is picked up.
        boolean monitorMode = this.service.monitorMode;
        ApiClient apiClient = this.client;
        String channel = this.channelId;
        // The third argument is always false here.
        return apiClient.requestRoomToken(channel, userId, false, monitorMode);
    }
}
