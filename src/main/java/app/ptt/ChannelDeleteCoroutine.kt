/*
 * Runs ChannelDataLoader on the IO dispatcher through runInterruptible, so cancellation interrupts
 * the blocking call. On success, the returned channels replace the activity's list, the UI and
 * channel list refresh, the dialog closes and a banner confirms the deletion. On failure, a toast
 * shows the message.
 */
package app.ptt

import ptt.Channel
import android.view.View
import util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

class ChannelDeleteCoroutine(
    private val channel: Channel,
    private val button: View,
    private val mediaId: String,
    private val dialog: AlertDialog,
    private val activity: MainActivity
) {
    suspend operator fun invoke() {
        runCatching {
            runInterruptible(Dispatchers.IO) {
                ChannelDataLoader(activity, channel, mediaId)()
            }
        }.onSuccess { loadedChannels ->
            activity.updateChannels(loadedChannels)
            activity.refreshUi()
            activity.updateChannelList()
            dialog.dismiss()
            activity.showErrorBanner("Media channel dihapus.")
        }.onFailure { error ->
            ToastUtil.show(error.message.orEmpty(), activity)
            // The button is re-enabled only on failure, so another attempt can be made from the
            // still-open dialog.
            button.isEnabled = true
        }
    }
}
