package app.ptt;

import a5.Function2;
import M4.Result;
import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import m5.CoroutineScope;

/**
 * Coroutine that shuts the mic track down in three steps on the room.
 */
public final class SessionCleanup extends SuspendLambda implements Function2 {
    public final q4.c1_2 client;
    public final A4.h_2 session;
    public Object scope;

    public SessionCleanup(q4.c1_2 room, A4.h_2 micTrack, Continuation continuation) {
        super(2, continuation);
        this.client = room;
        this.session = micTrack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SessionCleanup sessionCleanup = (SessionCleanup) l((Continuation) obj2, coroutineScope);
        return sessionCleanup.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        SessionCleanup sessionCleanup = new SessionCleanup(this.client, this.session, continuation);
        sessionCleanup.scope = obj;
        return sessionCleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A4.h_2 micTrack = this.session;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        q4.c1_2 room = this.client;
        // Each step has its own try block, so one failing step does not skip the later ones.
        try {
            x4.y_2 publisher = room.Q;
            int i = x4.y_2.Q;
            publisher.K(micTrack, true);
        } catch (Throwable th) {
            l3.a_2.q(th);
        }
        try {
            micTrack.k();
        } catch (Throwable th2) {
            l3.a_2.q(th2);
        }
        Object result;
        try {
            micTrack.a();
            result = Unit.INSTANCE;
        } catch (Throwable th3) {
            result = l3.a_2.q(th3);
        }
        // Only the last step's outcome is returned, wrapped in Result. Failures in the earlier
        // steps are dropped.
        return new Result(result);
    }
}
