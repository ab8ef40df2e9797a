/*
 * Runs UploadLogoCoroutine with a null third argument on the IO dispatcher. On success it applies
 * the returned channels, refreshes the list and UI, then closes the progress dialog and shows a
 * banner. On failure it shows a toast and re-enables the delete button so the action can be
 * retried.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import ptt.Channel

/**
 * Removes the channel logo off the main thread and refreshes the channel list on success.
 */
suspend fun logoChannelDeleteTask(
    activity: MainActivity,
    channel: Channel,
    progressDialog: AlertDialog,
    deleteButton: View
) {
    runCatching {
        withContext(Dispatchers.IO) {
            UploadLogoCoroutine(activity, channel, null).invokeSuspend(Unit)
        }
    }.onSuccess { updated ->
        activity.updateChannels(updated)
        activity.lastMessage2 = ""
        activity.updateChannelList()
        activity.refreshUi()
        progressDialog.dismiss()
        activity.showErrorBanner("Logo channel dihapus.")
    }.onFailure {
        ToastUtil.show(it.message.orEmpty(), activity)
        deleteButton.isEnabled = true
    }
}
