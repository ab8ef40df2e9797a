package app.ptt


/**
 * Waits at most timeoutMs for a blocking API call run on the IO dispatcher; a timeout, a null
 * result or an error gives the fallback instead (ParallelFetchTask.withTimeoutOrDefault).
 */
object ResponseAwaiter {
    suspend fun await(timeoutMs: Long, fallback: Any?, call: ApiCall): Any? =
        ParallelFetchTask.withTimeoutOrDefault(timeoutMs, fallback) {
            call.invoke()
        }
}
