/*
 * An OkHttp listener tied to one connection generation of a SessionManager. Close and failure both
 * launch a ResetPendingSession on the manager's scope. Failure adds a delay taken from
 * Retry-After, and each text message goes to a RealtimeMessageHandler. When a socket opens after a
 * newer generation has started, it is closed, so only the current connection keeps running.
 */
package app.ptt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class SessionRetryCallback extends WebSocketListener {
    public final SessionManager requestOwner;
    /**
     * The generation this socket belongs to; it is passed to every launched task so stale sockets
     * can be told apart.
     */
    public final int retryIndex;

    public SessionRetryCallback(int i, SessionManager sessionManager) {
        retryIndex = i;
        requestOwner = sessionManager;
    }

    @Override
    public final void onClosed(WebSocket socket, int i, String str) {
        SessionManager sessionManager = requestOwner;
        // A normal close resets with no delay.
        ResetPendingSession reset = new ResetPendingSession(sessionManager, retryIndex, socket, 0L, null);
        BuildersKt.launch(sessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, reset);
    }

    @Override
    public final void onClosing(WebSocket socket, int i, String reason) {
        // Replies with the peer's code and reason, which completes the closing handshake so
        // onClosed follows.
        socket.close(i, reason);
    }

    @Override
    public final void onFailure(WebSocket socket, Throwable exc, Response response) {
        // OkHttp passes no response when the failure happens before any HTTP reply, for example a
        // network error; then both headers are null and the delay is 0.
        String retryAfter = response != null ? response.header("Retry-After") : null;
        String date = response != null ? response.header("Date") : null;
        // Retry-After is resolved against the server's Date header when that parses, otherwise
        // against the local clock.
        Long serverTime = ChannelUtils.parseHttpDate(date);
        Integer retryAfterSeconds = ChannelUtils.parseRetryAfterSeconds(serverTime != null ? serverTime.longValue() : System.currentTimeMillis(), retryAfter);
        // Seconds become milliseconds: 30 gives 30000; an absent or unparsable value gives 0.
        long delay = ((retryAfterSeconds != null ? retryAfterSeconds.intValue() : 0L) * 1000L);
        SessionManager sessionManager = requestOwner;
        ResetPendingSession reset = new ResetPendingSession(sessionManager, retryIndex, socket, delay, null);
        BuildersKt.launch(sessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, reset);
    }

    @Override
    public final void onMessage(WebSocket socket, String text) {
        SessionManager sessionManager = requestOwner;
        BuildersKt.launch(sessionManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RealtimeMessageHandler(retryIndex, sessionManager, socket, text, null));
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {

        int currentGeneration = requestOwner.generation;
        // A newer connection has replaced this one
        if (retryIndex != currentGeneration) {
            // 1000 is the WebSocket normal-closure code; a socket that is still current is left
            // open.
            webSocket.close(1000, "Superseded");
        }
    }
}
