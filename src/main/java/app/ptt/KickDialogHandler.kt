/*
 * Submits a kick action for a channel member on the IO dispatcher and updates the dialog from the
 * outcome.
 */
package app.ptt

import android.view.View
import android.widget.EditText

import util.ToastUtil
import androidx.appcompat.app.AlertDialog

import net.cyvivan.sibaruga.pttapp.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ptt.Channel

class KickDialogHandler(private val activity: MainActivity, private val member: ChannelOccupant, private val channel: Channel, private val input: EditText, private val dialog: AlertDialog, private val view: View) {
    suspend fun handle() {
        val error = runCatching {
            withContext(Dispatchers.IO) {
                KickDialogTask(activity, member, channel, input, null).run()
            }
        }.exceptionOrNull()
        // On success the dialog closes and the member list is reloaded so the change shows.
        if (error == null) {
            dialog.dismiss()
            MainActivity.refreshMembers(activity)
            activity.showErrorBanner("Kick dilepaskan.")
        }
        // On failure the error text is toasted, empty if it has none, and the view is enabled
        // again so the action can be retried.
        if (error != null) {
            val s1 = error.message ?: ""
            val i = MainActivity.dVersion
            ToastUtil.show(s1, activity)
            view.isEnabled = true
        }
    }
}
