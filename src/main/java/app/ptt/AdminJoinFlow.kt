/*
 * Runs one channel request on the IO dispatcher and expects a ChannelOccupant back. On success it
 * dismisses the pending handle and the dialog and opens an editor; on failure it shows the error
 * message.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

suspend fun AdminJoinFlow(
	hostActivity: MainActivity,
	channel: String,
	pendingHandle: Dismissable,
	dialog: AlertDialog,
	button: View
) {
	// A failed cast to ChannelOccupant also goes to the failure path.
	val result = runCatching {
		withContext(Dispatchers.IO) {
			ApiCall(8, channel, hostActivity).invoke()
		} as ChannelOccupant
	}
	result.onSuccess { profile ->
		pendingHandle.dismiss()
		dialog.dismiss()
		// The prefix match is case-sensitive. Only admin destinations merge the profile into the
		// channels and open the user editor.
		if (hostActivity.avatarDestination.startsWith("admin:", false)) {
			hostActivity.showUserEditor(MainActivity.updateUserInChannels(hostActivity, profile))
		} else {
			MainActivity.applyParticipantUpdate(hostActivity, profile)
			hostActivity.showProfileEditor(false)
		}
	}
	// Only the failure path re-enables the button.
	result.exceptionOrNull()?.let { error ->
		ToastUtil.show(error.message ?: "", hostActivity)
		button.setEnabled(true)
	}
}
