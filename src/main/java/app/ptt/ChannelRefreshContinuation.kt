/*
 * Runs a channel update on the IO dispatcher and then, back on the calling context, either applies
 * the returned channels to the activity and closes the dialog, or shows the error and re-enables
 * the button so the user can try again.
 */
package app.ptt

import ptt.Channel
import android.view.View
import android.widget.CheckBox
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

suspend fun channelRefreshContinuation(
    activity: MainActivity,
    channelId: String,
    settings: Channel,
    serverName: String,
    port: Int,
    checkBox: CheckBox,
    dialog: AlertDialog,
    button: View
) {
    runCatching {
        // RoomUpdater is invoked as a suspend block with the IO scope as its receiver, and its
        // result becomes the channels passed to onSuccess.
        withContext(Dispatchers.IO) { (RoomUpdater(activity, channelId, settings, serverName, port, checkBox, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) }
    }.onSuccess { channels ->
        activity.updateChannels(channels)
        activity.lastMessage2 = ""
        activity.updateChannelList()
        activity.refreshUi()
        dialog.dismiss()
        activity.showErrorBanner("Fungsi CH diperbarui.")
    }.onFailure {
        // runCatching also catches cancellation, so it is rethrown here to let the coroutine stop
        // instead of showing a toast.
        if (it is CancellationException) throw it
        ToastUtil.show(it.message ?: "", activity)
        button.isEnabled = true
    }
}
