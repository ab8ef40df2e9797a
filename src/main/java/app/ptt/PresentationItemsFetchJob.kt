/*
 * Requests the presentation items through sendRequest and returns its untyped result.
 */
package app.ptt

class PresentationItemsFetchJob(private val api: SchedulerPanel) {
    suspend fun run(): Any = api.sendRequest("/v1/admin/presentation/items")
}
