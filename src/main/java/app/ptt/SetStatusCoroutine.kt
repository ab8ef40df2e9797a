/*
 * Sends a presence change on the IO dispatcher, then, back on the caller's context, merges the
 * returned presence into the activity, updates the online count and shows a banner naming the new
 * status. Any exception from the call is caught and shown as a short toast of its message, which
 * is empty if the exception has none.
 */
package app.ptt

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun setStatus(
    activity: MainActivity,
    channel: String,
    statusKey: String,
    userId: String
) {
    runCatching {
        withContext(Dispatchers.IO) { activity.submitPresence(channel, statusKey, userId) }
    }.fold(
        onSuccess = { updatedPresence ->
            MainActivity.applyParticipantUpdate(activity, updatedPresence)
            MainActivity.updateOnlineCount(activity)
            activity.showErrorBanner(if (statusKey == "busy") {
                "Status: Sibuk · ${updatedPresence.busyReason}"
            } else {
                "Status: Hadir"
            })
        },
        onFailure = { exception ->
            val message = exception.message ?: ""
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    )
}
