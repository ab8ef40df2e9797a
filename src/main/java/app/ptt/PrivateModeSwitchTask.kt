/*
 * Runs PrivateRoomAction for the channel on the IO dispatcher. On success it dismisses the dialog,
 * refreshes the activity's private state and shows a banner. On failure it shows the error message
 * as a toast.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

private class PrivateModeSwitchTask(
    private val activity: MainActivity,
    private val channel: Channel,
    private val dialog: AlertDialog,
    private val button: View
) {
    suspend operator fun invoke() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                PrivateRoomAction(activity, channel, 1).invoke()
            }
        }
        result.onSuccess {
            dialog.dismiss()
            MainActivity.refreshPrivateState(activity)
            activity.showErrorBanner("MODE PRIVATE diakhiri.")
        }.onFailure { error ->
            val message = error.message ?: ""
            ToastUtil.show(message, activity)
            // Re-enabled only on failure, because after success the dialog holding the button is
            // already dismissed.
            button.isEnabled = true
        }
    }
}
