/*
 * Applies a server ban to the target channel on the IO dispatcher, sending the serverId and reason
 * field, then handles the result in the caller's context. Success dismisses the dialog, refreshes
 * the activity and shows a confirmation banner. Failure sends the error message to
 * BanhammerGate.fail and re-enables the ban button.
 */
package app.ptt

import ptt.Channel
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class ServerBanTask(
    private val activity: MainActivity,
    private val room: ChannelOccupant,
    private val target: Channel,
    private val serverId: Int,
    private val reasonInput: EditText,
    private val dialog: AlertDialog,
    private val banButton: View
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        runCatching {
            withContext(Dispatchers.IO) { SendBanCoroutine(activity, room, target, serverId, reasonInput, null).invoke(this, null) }
        }.onSuccess {
            dialog.dismiss()
            MainActivity.refreshAfterBan(activity)
            activity.showErrorBanner("Ban server diterapkan.")
        }.onFailure { error ->
            BanhammerGate.fail(error.message.orEmpty(), activity)
            // The button is re-enabled only on failure; on success the dialog is dismissed
            // instead.
            banButton.isEnabled = true
        }
    }
}
