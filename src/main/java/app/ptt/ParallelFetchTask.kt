/*
 * Runs three fetches and returns their results as a Triple in a fixed order. The source read runs
 * first and blocks on the IO dispatcher. The two body fetches start concurrently with async only
 * after that read returns. Inside coroutineScope, a failure in any child cancels the others and is
 * rethrown.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull

class ParallelFetchTask(
    private val source: DataSource,
    private val key: Any,
    private val firstTask: DelayScope,
    private val secondKey: Any,
    private val secondTask: DelayScope,
) {
    suspend operator fun invoke(): Triple<Any?, Any?, Any?> =
        coroutineScope {
            val backgroundResult = runInterruptible(Dispatchers.IO) {
                SourceReader(2, source).invoke()
            }

            val chatOnlyResult = async {
                FirstFetchBody(key, firstTask).invoke()
            }

            val chatWithBackgroundResult = async {
                SecondFetchBody(secondKey, secondTask).invoke()
            }

            Triple(
                backgroundResult,
                chatOnlyResult.await(),
                chatWithBackgroundResult.await(),
            )
        }

    companion object {
        // A timeout, a null result or an error yields the fallback; cancellation is rethrown.
        suspend fun withTimeoutOrDefault(
            timeoutMs: Long,
            fallback: Any?,
            block: () -> Any?,
        ): Any? =
            try {
                // Example: a 500 ms timeout that expires and a block that returns null both give
                // fallback.
                withTimeoutOrNull(timeoutMs) { block() } ?: fallback
            } catch (error: CancellationException) {
                // Caught before the generic Exception handler, which would otherwise absorb it, so
                // a cancelled caller stops instead of getting the fallback.
                throw error
            } catch (_: Exception) {
                fallback
            }
    }
}
