package app.ptt

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The request block SessionRetryTask runs under withMediaDeadline: sends the built request with
 * the client (its own timeout of [timeoutMs]) and hands the response to [callback]; cancelling
 * the block cancels the call. It runs delayedRequest of DelayedRequestJob.kt.
 */
class DelayedRequestJob(
    private val client: OkHttpClient,
    private val timeoutMs: Long,
    private val request: Any?,
    private val callback: MultiCaseAction,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = delayedRequest(client, timeoutMs, request as Request, callback)
}
