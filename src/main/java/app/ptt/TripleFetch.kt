/*
 * Runs three fetches concurrently in the caller's scope. Results keep their order, and one failure
 * cancels the rest.
 */
package app.ptt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.TripleFetch(callController: CallController): Triple<*, *, *> {
    val first = async { FirstFetch(callController) }
    val second = async { SecondFetch(callController) }
    val third = async { ThirdFetch(callController) }
    return Triple(first.await(), second.await(), third.await())
}
