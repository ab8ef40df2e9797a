/*
 * Waits an exponential backoff with random jitter, then starts a new connect on the session
 * manager's own scope.
 */
package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

class BackoffRetry2(private val service: SessionManager, private val minDelayMs: Long, private val delayMs: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The attempt counter increases on every call. Attempt 3 gives 1000 shl 3 = 8000 ms. From
        // attempt 5 on, 32000 is capped to 30000, and minDelayMs sets the floor.
        val cappedDelay = max(min(30_000L, 1_000L shl min(service.reconnectAttempts++, 5)), minDelayMs)
        delay(cappedDelay + Random.nextLong(0, 501))
        service.scope.launch { TicketConnector(service, delayMs).connect() }
    }
}
