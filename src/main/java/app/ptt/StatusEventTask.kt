/*
 * Fetches event presence for userId in the channel on the IO dispatcher. Only when userId equals
 * the activity's access token and the event is active does it build a dialog. The dialog has one
 * button per event status plus a last button whose handler gets a null status id. Each
 * ActionHandler carries the event, the user's current status and the dialog so it can act on the
 * choice. An inactive event shows a banner, and a failed fetch shows its message as a toast.
 */
package app.ptt

import ptt.Channel
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import util.ToastUtil

private class StatusEventTask(
    private val activity: MainActivity,
    private val userId: String,
    private val channel: Channel,
    private val user: ChannelOccupant
) {
    suspend operator fun invoke() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                (ResolveSessionCoroutine(channel, null, userId, activity) as suspend CoroutineScope.() -> JSONObject).invoke(this)
            }
        }
        result.onSuccess { presence ->
            if (userId == activity.accessToken) {
                val event = presence.getJSONObject("event")
                if (event.optBoolean("active")) {
                    val members = presence.getJSONArray("members")
                    val list = (0 until members.length()).map { members.getJSONObject(it) }
                    // Null only when no member has this user's id. A matching entry without
                    // statusId yields an empty string from optString.
                    val currentState = list.firstOrNull { it.optString("userId") == user.id }?.optString("statusId")
                    val dialogHolder = activity.buildDialog("Status Event · ${user.displayName}", true)
                    val dialog = dialogHolder.first
                    val panel = dialogHolder.second
                    val statuses = event.getJSONArray("statuses")
                    // Buttons are added in the order the statuses appear in the array.
                    for (i in 0 until statuses.length()) {
                        val status = statuses.getJSONObject(i)
                        val label = status.getString("label")
                        val statusId = status.getString("id")
                        activity.addButton(
                            panel,
                            label,
                            null,
                            ActionHandler(activity, userId, channel, user, event, statusId, currentState, dialog)
                        )
                    }
                    activity.addButton(panel, "HAPUS STATUS EVENT", null, ActionHandler(activity, userId, channel, user, event, null, currentState, dialog))
                    // Dims the screen behind the finished dialog only after every button has been
                    // added.
                    activity.dimBehindDialog(dialog, 0.8f)
                } else {
                    activity.showErrorBanner("Mode Event belum aktif.")
                }
            }
        }.onFailure { error ->
            val message = error.message ?: ""
            ToastUtil.show(message, activity)
        }
    }
}
