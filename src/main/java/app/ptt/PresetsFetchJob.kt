/*
 * Requests the background-schedule presets through sendRequest and returns the raw result.
 */
package app.ptt

class PresetsFetchJob(private val api: SchedulerPanel) {
    suspend fun run(): Any = api.sendRequest(
        "/v1/admin/presentation/background-schedule/presets"
    )
}
