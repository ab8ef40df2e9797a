/*
 * Runs the relay call within 1.5 seconds. Other exceptions go to the formatter and return null.
 */
package app.ptt

import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

suspend fun TimeoutRequest(
	errorFormatter: ErrorMessageFormatter,
	task: RtcStatsTask,
	payload: Any?
): Any? {
	return try {
		withTimeout(1500L) { app.ptt.RelayInvokeCoroutine(payload) }
	} catch (e: CancellationException) {
		throw e
	} catch (exception: Exception) {
		errorFormatter.handle(exception)
		null
	}
}
