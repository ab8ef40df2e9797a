package app.ptt;

/**
 * Every callback is tied to retryIndex, the connection generation it was created for.
 */
public final class SessionRetryCallback extends O5.d_2 {
    public final SessionManager requestOwner;
    public final int retryIndex;

    public SessionRetryCallback(int i, SessionManager sessionManager) {
        retryIndex = i;
        requestOwner = sessionManager;
    }

    @Override
    public final void R(T5.f_2 socket, int i, String str) {
        SessionManager sessionManager = requestOwner;
        // This path resets with no delay.
        ResetPendingSession reset = new ResetPendingSession(sessionManager, retryIndex, socket, 0L, null);
        m5.D_2.t(sessionManager.scope, null, null, reset, 3);
    }

    @Override
    public final void S(T5.f_2 socket, int i, String reason) {
        socket.b(i, reason);
    }

    @Override
    public final void V(T5.f_2 socket, Exception exc, G5.w_2 response) {
        // Retry-After is read against the server's Date header when it parses, otherwise against
        // the local clock. For example, "30" gives 30000 ms, and a missing header gives 0.
        String retryAfter = response != null ? G5.w_2.a(response, "Retry-After") : null;
        String date = response != null ? G5.w_2.a(response, "Date") : null;
        Long serverTime = ChannelUtils.parseHttpDate(date);
        Integer retryAfterSeconds = ChannelUtils.parseRetryAfterSeconds(serverTime != null ? serverTime.longValue() : System.currentTimeMillis(), retryAfter);
        long delay = ((retryAfterSeconds != null ? retryAfterSeconds.intValue() : 0L) * 1000L);
        SessionManager sessionManager = requestOwner;
        ResetPendingSession reset = new ResetPendingSession(sessionManager, retryIndex, socket, delay, null);
        m5.D_2.t(sessionManager.scope, null, null, reset, 3);
    }

    @Override
    public final void a0(T5.f_2 socket, String text) {
        SessionManager sessionManager = requestOwner;
        // Text frames are handled off this thread, tagged with the generation.
        m5.D_2.t(sessionManager.scope, null, null, new RealtimeMessageHandler(retryIndex, sessionManager, socket, text, null), 3);
    }

    @Override
    public final void b0(G5.C_2 webSocket, G5.w_2 response) {

        // A stale connection is only closed with normal code 1000 and no reset is scheduled.
        int currentGeneration = requestOwner.generation;
        // A newer connection has replaced this one
        if (retryIndex != currentGeneration) {
            ((T5.f_2) webSocket).b(1000, "Superseded");
        }
    }
}
