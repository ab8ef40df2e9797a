/*
 * Sends a private room invite for the channel and occupant on the IO dispatcher, then handles the
 * result in the caller's context. Success dismisses the dialog, refreshes the activity and
 * announces the room's displayName. Failure passes the error message to BanhammerGate.fail and
 * re-enables the invite button.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class PrivateRoomInviteTask(
    private val activity: MainActivity,
    private val invitation: Channel,
    private val room: ChannelOccupant,
    private val dialog: AlertDialog,
    private val inviteButton: View
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        // runCatching catches every Throwable, so a cancelled send also reaches onFailure.
        runCatching {
            withContext(Dispatchers.IO) { (SendInviteCoroutine(activity, invitation, room, null) as suspend CoroutineScope.() -> Any?).invoke(this) }
        }.onSuccess {
            dialog.dismiss()
            MainActivity.refreshAfterInvite(activity)
            activity.showErrorBanner("Undangan Private Room dikirim ke ${room.displayName}.")
        }.onFailure { error ->
            BanhammerGate.fail(error.message.orEmpty(), activity)
            inviteButton.isEnabled = true
        }
    }
}
