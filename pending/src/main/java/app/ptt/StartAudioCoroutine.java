package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class StartAudioCoroutine extends S4.i_2 implements a5.p_2 {
    public final String channel;
    public final ApiClient client;
    public final String sessionId;
    public final PttAudioService service;

    public StartAudioCoroutine(ApiClient apiClient, String str, String str2, PttAudioService pttAudioService, Q4.d_2 continuation) {
        super(2, continuation);
        this.client = apiClient;
        this.channel = str;
        this.sessionId = str2;
        this.service = pttAudioService;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((StartAudioCoroutine) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new StartAudioCoroutine(this.client, this.channel, this.sessionId, this.service, continuation);
    }

    /**
     * Requests a room token with false. The service's monitorMode is read when this body runs, not
     * when the coroutine is built.
     */
    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return this.client.requestRoomToken(this.channel, this.sessionId, false, this.service.monitorMode);
    }
}
