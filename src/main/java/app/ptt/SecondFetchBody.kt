package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One startup fetch run beside the others: the blocking task runs on the IO dispatcher for at most
 * 6 s. A timeout, a null result or an error gives the value the activity already holds (fallback);
 * cancellation is rethrown.
 */
class SecondFetchBody(private val fallback: Any?, private val task: DelayScope) {
    suspend operator fun invoke(): Any? =
        try {
            withTimeoutOrNull(6_000L) { runInterruptible(Dispatchers.IO) { task.invoke() } } ?: fallback
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            fallback
        }
}
