/*
 * Ends moderation for a session on the IO dispatcher. On success it closes the dialog, refreshes
 * the session and shows a banner.
 */
package app.ptt

import ptt.Channel
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog
import util.ToastUtil

suspend fun txStopContinuation(
    activity: MainActivity,
    channelId: String,
    settings: Channel,
    session: ChannelOccupant,
    dialog: AlertDialog,
    button: View
) {
    runCatching {
        withContext(Dispatchers.IO) { (EndModerationCoroutine(activity, channelId, settings, session, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) }
    }.onSuccess {
        dialog.dismiss()
        MainActivity.refreshSession(activity)
        activity.showErrorBanner("TX pengguna telah diakhiri.")
    }.onFailure {
        // Errors are shown only while the dialog is still on screen. Once it has been dismissed,
        // the failure is dropped without a toast and the button stays as it is.
        if (dialog.isShowing()) {
            button.isEnabled = true
            ToastUtil.show(it.message ?: "", activity)
        }
    }
}
