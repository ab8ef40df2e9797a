/*
 * Stops the user's broadcaster role on the IO dispatcher. On success it updates the audio service,
 * closes the dialog and refreshes broadcaster state. On failure it only re-enables the button and
 * shows the error, leaving the dialog open.
 */
package app.ptt

import android.content.Intent
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService
import androidx.appcompat.app.AlertDialog
import util.ToastUtil
import ptt.Channel

class StopBroadcastTask(
    private val broadcaster: Channel,
    private val button: View,
    private val channelName: String,
    private val dialog: AlertDialog,
    private val activity: MainActivity,
) {
    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                StopBroadcastAction(broadcaster, channelName, activity).invoke()
            }
        }.onSuccess {
            // The service is told only if the token is unchanged and the active channel is this
            // broadcaster's, so a stop that finishes after a switch leaves the new channel's
            // access alone.
            if (channelName == activity.accessToken && activity.activeChannel == broadcaster.slug) {
                activity.startService(
                    Intent(activity, PttAudioService::class.java).apply {
                        action = "pttlab.UPDATE_CHANNEL_ACCESS"
                        putExtra("auto_broadcast", false)
                        putExtra("can_publish", false)
                        // Subscribing stays allowed only when pttLatched is true, while publishing
                        // and auto broadcast are turned off.
                        putExtra("can_subscribe", broadcaster.pttLatched)
                    },
                )
            }
            dialog.dismiss()
            activity.refreshBroadcasterState()
            activity.showErrorBanner("Anda berhenti sebagai broadcaster.")
        }.onFailure { error ->
            button.isEnabled = true
            ToastUtil.show(error.message.orEmpty(), activity)
        }
    }
}
