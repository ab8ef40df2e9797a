package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

/**
 * SendNudgeTask — sends a nudge to [member] on the IO dispatcher.
 *
 * On success the dialog is dismissed and a confirmation is shown; on failure
 * the send button is enabled again and the error message is shown.
 */
class SendNudgeTask(
    private val activity: MainActivity,
    private val member: ChannelOccupant,
    private val dialog: AlertDialog,
    private val sendBtn: View,
) {

    suspend fun run() {
        val result = runCatching {
            withContext(Dispatchers.IO, AccountSubscriber(activity, member, null) as suspend CoroutineScope.() -> Any?)
        }
        // Exactly one of the success and failure branches runs.
        if (result.isSuccess) {
            dialog.dismiss()
            activity.showErrorBanner("Colekan dikirim.")
        }
        // The button is re-enabled only on failure. On success the dialog closes instead. An error
        // without a message shows an empty string.
        result.exceptionOrNull()?.let { e ->
            sendBtn.isEnabled = true
            ToastUtil.show(e.message ?: "", activity)
        }
    }
}
