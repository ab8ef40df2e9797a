/*
 * Sends a mute request for a channel occupant on the IO dispatcher, then updates the stored
 * blocked-id set, audio preferences and UI. The reply is applied only if expectedId still equals
 * retryCount2 and the access token is unchanged. On failure a toast appears and the view is
 * enabled again.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

suspend fun blockUserJob(activity: MainActivity, channel: String, item: ChannelOccupant, blocked: Boolean, expectedId: Int, dialog: AlertDialog, view: View) {
    runCatching {
        MainActivity.dVersion
        runInterruptible(Dispatchers.IO) { SetMutedAction(1, item, channel, activity, blocked).invoke() }
    }.onSuccess {
        if (expectedId != activity.retryCount2 || activity.accessToken != channel) return@onSuccess
        // When blocked is true the id is removed and the banner reports an unblock; when false the
        // id is added.
        activity.blockedUserIds = if (blocked) {
            activity.blockedUserIds.minus(item.id)
        } else {
            activity.blockedUserIds.plus(item.id)
        }
        // Written to preferences so the set outlasts the activity.
        activity.preferences.edit().putStringSet("blocked_user_ids", activity.blockedUserIds).apply()
        MainActivity.dVersion
        if (activity.activeChannel != null) activity.applyAudioPrefs()
        activity.refreshUi()
        dialog.dismiss()
        activity.showErrorBanner(if (blocked) "Blokir pengguna dibuka." else "Pengguna diblokir dari PM, pesan CH, dan audio.")
    }.onFailure {
        // Rethrown so that cancellation is not shown as an error toast.
        if (it is CancellationException) throw it
        MainActivity.dVersion
        ToastUtil.show(it.message.orEmpty(), activity)
        view.setEnabled(true)
    }
}
