/*
 * Polls the server in a loop while the dialog is showing, with a BackoffRetry throttle deciding
 * when each request is due for the current profile timestamp. While it waits, the loop runs
 * ScheduleFetchAction under a timeout and then re-evaluates. When a request is due and no other
 * load is running, it claims isLoading and runs either a full state refresh or a schedule-only
 * poll. Success resets the retry counters, and a failure schedules a backoff and shows the error
 * in the status view.
 */
package app.ptt

import android.os.SystemClock
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CallController.scheduleSyncJob(
    callback: CoroutineScope
) {
    val sections = setOf("presentation", "config")
    // The argument is between 60000 and 75000; for example, a random 7000 gives 67000.
    val throttle = BackoffRetry(Random.nextLong(0L, 15001L) + 60000L)
    while (true) {
        // This is the normal way out of the loop: the scope is no longer active or the dialog has
        // closed.
        if (!callback.isActive || !dialog.isShowing) return
        val syncToken = ProfileFeature.INSTANCE.latestTimestamp(sections)
        val delay = throttle.remainingDelay(
            SystemClock.elapsedRealtime(),
            syncToken,
            ProfileFeature.changed
        )
        if (delay > 0) {
            // The timeout caps the fetch at the remaining delay, so the wait is re-checked on time
            // even if the fetch is still running.
            withTimeoutOrNull(delay) {
                ScheduleFetchAction(sections, syncToken)()
            }
            continue
        }
        // Another load is running, so wait 250 ms and check again rather than overlap it.
        if (isLoading) {
            delay(250L)
            continue
        }
        isLoading = true
        // True on the first request (no pending key) or when the timestamp differs from the one
        // last requested.
        val wasDeferred = throttle.pendingKey.let { it == null || it != syncToken }
        throttle.lastTime = SystemClock.elapsedRealtime()
        throttle.pendingKey = syncToken
        // A new sync token needs a full refresh; otherwise only the schedule is polled.
        try {
            try {
                if (wasDeferred) {
                    refreshState()
                } else {
                    val res = sendRequest("/v1/admin/presentation/background-schedule", 6)
                    val schedulePayload = res.optJSONObject("schedule")
                    if (schedulePayload != null && dialog.isShowing) {
                        // True only when enabled, paused, the active preset and the active event
                        // id all match the previous state. In that case only the status text is
                        // updated; otherwise the whole state is refreshed.
                        val didScheduleChange =
                            (!schedulerState.optBoolean("enabled") == !schedulePayload.optBoolean("enabled")) &&
                                (!schedulerState.optBoolean("paused") == !schedulePayload.optBoolean("paused")) &&
                                schedulerState.optString("activePresetId") == schedulePayload.optString("activePresetId") &&
                                schedulerState.optJSONObject("activeEvent")?.optString("id") == schedulePayload.optJSONObject("activeEvent")?.optString("id")
                        schedulerState = schedulePayload
                        if (didScheduleChange) updateStatusText() else refreshState()
                    }
                }
                throttle.attempt = 0
                throttle.nextRetryAt = 0L
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throttle.scheduleBackoff(SystemClock.elapsedRealtime(), null)
                if (dialog.isShowing) {
                    val msg = e.message ?: "Permintaan gagal"
                    statusView.text = msg
                }
            }
        } finally {
            // Released in finally, so neither a failure nor a cancellation can leave isLoading
            // set.
            isLoading = false
        }
    }
}
