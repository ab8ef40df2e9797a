package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.cancellation.CancellationException

/**
 * Body of a job that launchIfAbsent starts for one key of the polling queue. It runs the block; a
 * failure goes to the queue's callback instead of cancelling the polling scope, and the finished
 * job leaves the queue's job map.
 */
class QueuedJobRunner(val queue: PollingQueue, val block: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val self = scope.coroutineContext[Job]
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            @Suppress("UNCHECKED_CAST")
            queue.onFailure.invoke(e)
        } finally {
            @Suppress("UNCHECKED_CAST")
            val jobs = queue.jobs
            jobs.entries.removeAll { it.value === self }
        }
    }
}
