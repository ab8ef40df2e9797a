/*
 * Joins a private room on an IO thread. On success it closes the dialog and refreshes the room UI.
 * On failure it shows the message as a toast and re-enables the button that started the join.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

internal suspend fun MainActivity.joinPrivateRoom(
    channelName: String,
    session: Channel,
    account: Pair<String, String>,
    accountAvatar: String,
    dialog: AlertDialog,
    // Tombol asal diaktifkan kembali hanya bila join gagal.
    triggerView: View
) {
    val result = runCatching {
        // runInterruptible lets cancellation interrupt the blocking join call.
        runInterruptible(Dispatchers.IO) {
            privateRealtimeClient.joinPrivateRoom(channelName, session, account, accountAvatar)
        }
    }
    if (result.isSuccess) {
        dialog.dismiss()
        updateRoomUi()
    }
    result.exceptionOrNull()?.let { error ->
        ToastUtil.show(error.message ?: "", this@joinPrivateRoom)
        triggerView.isEnabled = true
    }
}
