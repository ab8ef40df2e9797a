/*
 * Coroutine step that checks the service holds an API client and an auth token, then returns the
 * ticket request's result.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Step that fetches an event ticket through the service's API client. create() copies only the service
 * into a fresh step for each completion.
 */
public final class ConnectStep extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PttAudioService service;
    public ConnectStep(PttAudioService s, Continuation c) { super(2, c); this.service = s; }
    /**
     * Each invocation builds a fresh step through create and runs that step with Unit, so no state
     * carries over between runs.
     */
    @Override public final Object invoke(Object scope, Object continuation) { return ((ConnectStep) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }
    @Override public final Continuation create(Object obj, Continuation completion) { return new ConnectStep(this.service, completion); }
    @Override public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure if the step was resumed with one, before any service field is read.
        ResultKt.throwOnFailure(obj);
        PttAudioService pttAudioService = this.service;
        ApiClient apiClient = pttAudioService.platformApi;
        // The client is checked before the token, so a missing client reports Not connected even
        // when the token is missing too.
        if (apiClient == null) {
            throw new IllegalStateException("Not connected");
        }
        String str = pttAudioService.platformAuthToken;
        if (str == null) {
            throw new IllegalStateException("Not authenticated");
        }
        // Returns whatever requestEventTicket returns, passing true as its second argument.
        return apiClient.requestEventTicket(str, true);
    }
}
