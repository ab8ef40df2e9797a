/*
 * Runs a session permission request on the IO dispatcher, then shows or hides an audio button in a
 * member dialog. The outcome depends on that request and on the member's latest state, and the
 * button is touched only while the dialog and the channel still match.
 */
package app.ptt

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.app.AlertDialog

import net.cyvivan.sibaruga.pttapp.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ptt.Channel

class AudioButtonVisibilityUpdater(private val activity: MainActivity, private val member: ChannelOccupant, private val dialog: AlertDialog, private val channelName: String, private val channel: Channel, private val button: AppCompatButton) {
    suspend fun update() {
        // Any failure of the request counts as not allowed, so the button ends up hidden.
        val allowed = runCatching {
            withContext(Dispatchers.IO) {
                SessionRequestTask(activity, channelName, channel, member).run()
            }
        }.getOrDefault(false)

        // Prefers the fresh activeLabels entry with the same id, since the member may have changed
        // while the request ran.
        val current = activity.activeLabels.firstOrNull { it.id == member.id } ?: member

        if (dialog.isShowing) {
            if (channelName == activity.accessToken) {
                val selected = activity.findSelectedChannel()
                if (selected?.slug == channel.slug) {
                    val visible = allowed && current.transmitting && !current.broadcaster
                    button.visibility = if (visible) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
