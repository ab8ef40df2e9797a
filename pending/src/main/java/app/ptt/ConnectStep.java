package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Step that fetches an event ticket through the service's API client. l() copies only the service
 * into a fresh step for each completion.
 */
public final class ConnectStep extends S4.i_2 implements a5.p_2 {
    public final PttAudioService service;
    public ConnectStep(PttAudioService s, Q4.d_2 c) { super(2, c); this.service = s; }
    @Override public final Object g(Object scope, Object continuation) { return ((ConnectStep) l((Q4.d_2) continuation, scope)).n(M4.x_2.a); }
    @Override public final Q4.d_2 l(Q4.d_2 completion, Object obj) { return new ConnectStep(this.service, completion); }
    /**
     * Fails with IllegalStateException before any call is made. A missing client is reported ahead
     * of a missing token.
     */
    @Override public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        PttAudioService pttAudioService = this.service;
        ApiClient apiClient = pttAudioService.platformApi;
        if (apiClient == null) {
            throw new IllegalStateException("Not connected");
        }
        String str = pttAudioService.platformAuthToken;
        if (str == null) {
            throw new IllegalStateException("Not authenticated");
        }
        // The second argument is always true here.
        return apiClient.getEventTicket(str, true);
    }
}
