/*
 * Sends one admin request for a background-schedule event or preset, chosen by caseIndex, and then
 * refreshes the state.
 */
package app.ptt

import org.json.JSONObject

private class BackgroundScheduleCall(
  private val api: CallController,
  private val payload: JSONObject,
  private val caseIndex: Int
) : suspend () -> Unit {
  /** The form Java passes to startLoading, with a trailing continuation (unused). */
  constructor(api: CallController, payload: JSONObject, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) : this(api, payload, caseIndex)

  override suspend fun invoke() = invokeSuspend()

  private suspend fun invokeSuspend() {
    // Case 0 deletes an event, 1 deletes a preset, 2 activates a preset, and any other value
    // disables an event. Each case reads payload's "id", so a missing key throws before any
    // request is sent.
    when (caseIndex) {
    0 -> api.sendRequest("""/v1/admin/presentation/background-schedule/events/${payload.getString("id")}""", "DELETE")
    1 -> api.sendRequest("""/v1/admin/presentation/background-schedule/presets/${payload.getString("id")}""", "DELETE")
    2 -> api.apiClient.sendJson("""/v1/admin/presentation/background-schedule/presets/${payload.getString("id")}/activate""", "POST", JSONObject())
    else -> api.apiClient.sendJson("""/v1/admin/presentation/background-schedule/events/${payload.getString("id")}/disable""", "POST", JSONObject())
}
    // This runs only if the request above returns without throwing.
    api.refreshState()
  }
}
