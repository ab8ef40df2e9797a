/*
 * Forwards value and call to ResponseAwaiter.await with 6_000L.
 */
package app.ptt

private suspend fun DelayedCallTask(
    value: Any?,
    call: ApiCall,
) = ResponseAwaiter.await(6_000L, value, call)
