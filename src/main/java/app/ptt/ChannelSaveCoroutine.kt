/*
 * Saves a channel's name on the IO dispatcher, then uses the returned channel list to update the
 * activity's channels, list and UI before closing the dialog and showing a banner.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog
import ptt.Channel

suspend fun ChannelSaveCoroutine(
    activity: MainActivity,
    channelName: String,
    channel: Channel,
    dialog: AlertDialog
) {
    val result = runCatching { withContext(Dispatchers.IO) { SavePresentation(channel, null, channelName, activity).invoke(this, null) as List<Channel> } }
    result.onSuccess { updatedChannels -> activity.updateChannels(updatedChannels); activity.updateChannelList()
                    activity.refreshUi(); dialog.dismiss(); activity.showErrorBanner("Pengaturan channel tersimpan.") }
    // A failure only toasts the message, so the dialog stays open.
    result.onFailure({ error -> ToastUtil.show(error.message.orEmpty(), activity) })
}
