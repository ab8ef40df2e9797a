/*
 * Clears the messages for one occupant on the IO dispatcher. On success it dismisses the dialog,
 * reloads private messages and shows a banner. On failure it toasts the error instead.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil
import androidx.appcompat.app.AlertDialog

internal suspend fun MainActivity.ClearAccountTask(
    token: String,
    profile: ChannelOccupant,
    dialog: AlertDialog,
    button: View
) {
    runCatching {
        runInterruptible(Dispatchers.IO) {
            getAudioRoute().clearMessages(token, profile.id)
        }
    }.onSuccess {
        dialog.dismiss()
        loadPrivateMessages()
        showErrorBanner("Percakapan dibersihkan dari akun Anda.")
    }.onFailure {
        // Only the failure path re-enables the button, which allows a retry while the dialog stays
        // open.
        button.isEnabled = true
        ToastUtil.show(it.message.orEmpty(), this)
    }
}
