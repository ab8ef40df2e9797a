/*
 * Runs a StageActionTask through runInterruptible in the caller's context, so cancelling the
 * coroutine interrupts the thread doing the blocking work.
 */
package app.ptt

import kotlinx.coroutines.runInterruptible
import kotlin.coroutines.EmptyCoroutineContext

internal class FetchRetryTask(
    private val repository: ApiClient,
    private val channelId: String,
    private val token: String,
    private val limit: Int,
) {
    suspend fun run(): Any? {
        val hd = StageActionTask(repository, channelId, token, limit, 1)
        return runInterruptible(EmptyCoroutineContext, hd)
    }
}
