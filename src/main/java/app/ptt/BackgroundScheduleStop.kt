package app.ptt

import org.json.JSONObject

private class BackgroundScheduleStop(
    private val presentation: SchedulerPanel,
    private val variant: Int
) : suspend () -> Unit {
    /** The form Java passes to startLoading, with a trailing continuation (unused). */
    constructor(presentation: SchedulerPanel, completion: kotlin.coroutines.Continuation<*>?, variant: Int) : this(presentation, variant)

    override suspend fun invoke() = execute()

    suspend fun execute() {
        // Variant 0 only reloads; any other value stops the schedule first.
        when (variant) {
            0 -> presentation.refresh()
            else -> {
                // Stop the schedule on the server, then reload the panel.
                presentation.api.request("/v1/admin/presentation/background-schedule/stop", "POST", JSONObject())
                // This reload runs only after the POST returns without throwing.
                presentation.refresh()
            }
        }
    }

}
