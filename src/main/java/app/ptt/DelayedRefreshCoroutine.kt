package app.ptt

import kotlinx.coroutines.Job

/**
 * Only forwards to source.join(). Any waiting has to happen inside join or in the caller.
 */
internal suspend fun delayedRefresh(source: Job) {
    source.join()
}
