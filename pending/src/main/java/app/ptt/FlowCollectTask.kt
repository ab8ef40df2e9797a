package app.ptt

internal class FlowCollectTask(private val flow: m5.r_2) {
    /**
     * Suspends as long as flow.E() does, with no error handling here.
     */
    suspend fun run() {
        flow.E()
    }
}
