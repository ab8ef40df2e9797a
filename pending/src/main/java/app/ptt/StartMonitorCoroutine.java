package app.ptt;

import R4.CoroutineSingletons;
import S4.SuspendLambda;
import a5.Function2;
import m5.CoroutineScope;
import M4.Unit;
import Q4.Continuation;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Requests a room token for the channel and user.
 */
public final class StartMonitorCoroutine extends SuspendLambda implements Function2 {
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
        return ((StartMonitorCoroutine) l((Continuation) completion, (CoroutineScope) scope)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation completion, Object value) {
        return new StartMonitorCoroutine(this.client, this.channelId, this.userId, this.service, completion);
    }

    @Override
    public final Object n(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        // monitorMode is read when the coroutine runs, not when it is created. A toggle in between
        // is picked up.
        boolean monitorMode = this.service.monitorMode;
        ApiClient apiClient = this.client;
        String channel = this.channelId;
        // The third argument is always false here.
        return apiClient.requestRoomToken(channel, userId, false, monitorMode);
    }
}
