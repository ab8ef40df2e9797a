/*
 * Saves a background channel on the IO dispatcher. On success it passes the returned channels to
 * the activity, refreshes the UI, closes the dialog and shows a confirmation banner; on failure it
 * toasts the error and re-enables the submit button.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel
import util.ToastUtil

internal suspend fun saveBackgroundChannelCoroutine(
    store: BackgroundRepository,
    activity: MainActivity,
    userKey: String,
    account: Channel,
    userId: String,
    dialog: AlertDialog,
    submitButton: View
) {
    runCatching {
        withContext(Dispatchers.IO, SaveBackgroundChannel(store, activity, userKey, account, userId))
    }.onSuccess { channels ->
        activity.updateChannels(channels)
        activity.refreshUi()
        activity.updateChannelList()
        dialog.dismiss()
        activity.showErrorBanner("Background channel tersimpan.")
    }.onFailure {
        ToastUtil.show(it.message ?: "", activity)
        submitButton.isEnabled = true
    }
}
