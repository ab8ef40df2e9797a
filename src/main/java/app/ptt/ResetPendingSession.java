/*
 * Coroutine body that tears down a pending session connection and schedules a backoff retry. It
 * acts only if the session manager is still running, the generation captured at creation is still
 * current, and the captured socket is null or still the manager's socket. It then clears the
 * socket and reports not-pending, not-ready and an empty stopped set. Finally it replaces any
 * existing job with a newly launched BackoffRetry2.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import okhttp3.WebSocket;

public final class ResetPendingSession extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionManager owner;
    /**
     * Snapshot of the manager's generation; a reset created for an earlier attempt finds a
     * different current generation and does nothing.
     */
    public final int generation;
    /**
     * A null value skips the socket identity check, so the reset applies to whatever socket is
     * current.
     */
    public final WebSocket expected;
    public final long timestamp;

    public ResetPendingSession(SessionManager sessionManager, int generation, WebSocket expected, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.owner = sessionManager;
        this.generation = generation;
        this.expected = expected;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance through create and runs its body at once with Unit; the body
        // never suspends, so Unit is returned directly.
        ResetPendingSession resetPendingSession = (ResetPendingSession) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetPendingSession.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SessionManager sessionManager = this.owner;
        int gen = this.generation;
        WebSocket socket = this.expected;
        long time = this.timestamp;
        // Copies the captured values so each run works from the same snapshot.
        return new ResetPendingSession(sessionManager, gen, socket, time, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SessionManager sessionManager = this.owner;
        // Only reset when this still refers to the current connection attempt.
        if (sessionManager.running && this.generation == sessionManager.generation) {
            WebSocket socket = this.expected;
            if (socket == null || socket == sessionManager.socket) {
                sessionManager.socket = null;
                Boolean bool = Boolean.FALSE;
                // Both flags are reported false before the stopped callback, so listeners see the
                // session drop out of pending and ready first.
                sessionManager.onPending.invoke(bool);
                sessionManager.onReady.invoke(bool);
                sessionManager.onStopped.invoke(EmptySet.INSTANCE);
                Job job = sessionManager.job;
                if (job != null) {
                    // The old job is cancelled before a new one is launched, so at most one retry
                    // job stays referenced by the manager.
                    job.cancel(null);
                }
                // The retry carries the original timestamp and generation, and the job is stored
                // so a later reset can cancel it.
                sessionManager.job = BuildersKt.launch(sessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackoffRetry2(sessionManager, this.timestamp, this.generation));
            }
        }
        return Unit.INSTANCE;
    }
}
