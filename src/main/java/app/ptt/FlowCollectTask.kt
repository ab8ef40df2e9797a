package app.ptt

import kotlinx.coroutines.Job

internal class FlowCollectTask(private val flow: Job) {
    /**
     * Suspends as long as flow.join() does, with no error handling here.
     */
    suspend fun run() {
        flow.join()
    }
}
