package app.ptt

import kotlinx.coroutines.delay

/**
 * DelayTask — suspends for the given number of milliseconds.
 */
class DelayTask(private val delayMillis: Long) {

    /**
     * The wait is cancellable, and zero or negative values return at once.
     */
    suspend fun run() = delay(delayMillis)
}
