/*
 * Results and errors apply only while the generation, room slug and dialog still match those the
 * load started with. The fetch and each button's request run on Dispatchers.IO, while the views
 * are built back on the caller's context. Cancellation is rethrown rather than reported.
 */
package app.ptt

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.util.concurrent.CancellationException

// Fetches the room's polls and lists each one with its vote counts, a close/reopen button and an archive button.
internal suspend fun MainActivity.loadPolls(
    generation: Int,
    roomSlug: String,
    dialog: AlertDialog,
    list: LinearLayout,
    deviceId: String,
) {
    try {
        // The request is cast to a suspend CoroutineScope block and called with the IO scope,
        // yielding the response JSON; it throws if the cast or the request fails.
        val polls = withContext(Dispatchers.IO) { (FeedbackPollsRequest(this@loadPolls, deviceId, roomSlug, null) as suspend kotlinx.coroutines.CoroutineScope.() -> org.json.JSONObject)(this) }
        // Drop the result if a newer load started, the room changed or the dialog was closed.
        if (generation != tapCycleGeneration || roomSlug != callRoomId || !dialog.isShowing) return
        val pollArr = polls.getJSONArray("polls")
        // With no polls, only the placeholder label is added, and the loop below runs zero times.
        if (pollArr.length() == 0) {
            list.addView(createLabel("Belum ada polling.", 14f, -1))
        }
        for (i in 0 until pollArr.length()) {
            val poll = pollArr.getJSONObject(i)
            list.addView(createLabel(poll.getString("question"), 16f, -1, true))
            val tally = poll.optString("description")
            list.addView(createLabel(tally, 13f, -1))
            val options = poll.getJSONArray("options")
            val results = poll.getJSONArray("results")
            for (oi in 0 until options.length()) {
                var votes = 0
                // An option's count comes from the last results entry whose choice equals its
                // index, else 0; for example, results [{choice:1,votes:3}] show option 0 with 0
                // and option 1 with 3.
                for (ri in 0 until results.length()) {
                    val r = results.getJSONObject(ri)
                    if (r.optInt("choice") == oi) votes = r.optInt("votes")
                }
                list.addView(createLabel("${options.getString(oi)}: $votes suara", 14f, -1))
            }
            val active = poll.getBoolean("active")
            val toggle = createButton(if (active) "TUTUP POLLING" else "BUKA KEMBALI") { }
            list.addView(toggle, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(48)).apply { topMargin = dpToPx(8) })
            // Archive button
            addButton(list, "ARSIPKAN", null) { lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) { FeedbackPollArchiveRequest(roomSlug, deviceId, poll.getString("id")) }
                } catch (_: Exception) { }
            } }
            toggle.setOnClickListener {
                // Disabled before sending to block repeat taps; it comes back only if the request
                // fails while the load is still current.
                toggle.isEnabled = false
                dialog.lifecycleScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            if (active) FeedbackPollCloseRequest(roomSlug, deviceId, poll.getString("id"))
                            else FeedbackPollReopenRequest(roomSlug, deviceId, poll.getString("id"))
                        }
                    } catch (_: Exception) { if (generation == tapCycleGeneration && roomSlug == callRoomId && dialog.isShowing) toggle.isEnabled = true }
                }
            }
        }
    } catch (err: Exception) {
        // Cancellation must propagate so the coroutine ends instead of showing a banner.
        if (err is CancellationException) throw err
        // A missing message is passed as an empty string.
        if (generation == tapCycleGeneration) showErrorBanner(MainActivity.describeError(err.message ?: ""))
    }
}
