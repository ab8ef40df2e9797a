/*
 * Opens the event WebSocket for one connection generation. It fetches a ticket, appends it to the
 * queue's base URL and attaches a retry callback tagged with the epoch. On failure it launches a
 * session reset on the connection's scope after any server-given delay.
 */
package app.ptt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import okhttp3.Request

class TicketConnector(
    private val connection: SessionManager,
    private val epoch: Int,
) {
    suspend fun connect() {
        try {
            val ticket = (connection.connectionLoop as suspend () -> Any?)()
            // Abandons the attempt if the session stopped or a newer generation began while the
            // ticket was fetched.
            if (!connection.running || epoch != connection.generation) return
            val url = (connection.queue.invoke() as String).trimEnd('/') + "/v1/events?ticket=" + ticket
            connection.socket = connection.client.newWebSocket(
                Request.Builder().url(url).build(),
                app.ptt.SessionRetryCallback(epoch, connection),
            )
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // Seconds are clamped to 0–3600, so 7200 gives 3600000 ms. Other errors reset
            // immediately.
            val delayMs = (ex as? ServiceException)?.detailCode?.coerceIn(0, 3600)?.toLong()?.times(1000) ?: 0L
            connection.scope.launch(
                block = app.ptt.ResetPendingSession(connection, epoch, null, delayMs, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
            )
        }
    }
}
