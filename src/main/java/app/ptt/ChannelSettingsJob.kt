/*
 * Runs ProfileFetchCoroutine on the IO dispatcher and hands its result to the activity's channel
 * data. It then refreshes the list and closes the dialog with a confirmation banner.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

suspend fun channelSettingsJob(client: () -> Any?, activity: MainActivity, channel: String, dialog: AlertDialog) {
    runCatching {
        withContext(Dispatchers.IO) {
            (ProfileFetchCoroutine(client, activity, channel, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this)
        }
    }.onSuccess {
        MainActivity.dVersion
        activity.updateChannels(it)
        activity.lastMessage2 = ""
        activity.updateChannelList()
        activity.refreshUi()
        dialog.dismiss()
        activity.showErrorBanner("Pengaturan CH diperbarui.")
    }.onFailure {
        MainActivity.dVersion
        activity.showErrorBanner(MainActivity.describeError(it.message.orEmpty()))
        // -1 is the dialog's positive button, enabled again so the user can retry.
        dialog.getButton(-1).setEnabled(true)
    }
}
