package app.ptt;

/**
 * Coroutine step that tears down a stale connection and launches a BackoffRetry2 job.
 */
public final class ResetPendingSession extends S4.i_2 implements a5.p_2 {
    public final SessionManager owner;
    public final int generation;
    public final G5.C_2 expected;
    public final long timestamp;

    public ResetPendingSession(SessionManager sessionManager, int generation, G5.C_2 expected, long timestamp, Q4.d_2 continuation) {
        super(2, continuation);
        this.owner = sessionManager;
        this.generation = generation;
        this.expected = expected;
        this.timestamp = timestamp;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        ResetPendingSession resetPendingSession = (ResetPendingSession) l((Q4.d_2) continuation, (m5.B_2) scope);
        M4.x_2 unit = M4.x_2.a;
        resetPendingSession.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        SessionManager sessionManager = this.owner;
        int gen = this.generation;
        G5.C_2 socket = this.expected;
        long time = this.timestamp;
        return new ResetPendingSession(sessionManager, gen, socket, time, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        SessionManager sessionManager = this.owner;
        // Only reset when this still refers to the current connection attempt.
        if (sessionManager.running && this.generation == sessionManager.generation) {
            G5.C_2 socket = this.expected;
            // A null expected socket resets whatever socket is current; otherwise the socket must
            // be the identical object.
            if (socket == null || socket == sessionManager.socket) {
                sessionManager.socket = null;
                Boolean bool = Boolean.FALSE;
                sessionManager.connectedState.a(bool);
                sessionManager.readyState.a(bool);
                sessionManager.itemsState.a(N4.u_2.o);
                m5.q0 job = sessionManager.job;
                // The old job gets c(null) before the field is overwritten, so its reference is
                // not dropped unhandled.
                if (job != null) {
                    job.c(null);
                }
                // Passes this timestamp and generation on to BackoffRetry2.
                sessionManager.job = m5.D_2.t(sessionManager.scope, null, null, new BackoffRetry2(sessionManager, this.timestamp, this.generation, null), 3);
            }
        }
        return M4.x_2.a;
    }
}
