/*
 * Runs MainActivityTask on the IO dispatcher. On success it closes the progress dialog and opens
 * the editor with the user merged into the channels. On failure it shows the error in a toast and
 * re-enables the button for a retry.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

/**
 * Loads the user off the main thread and opens the updated user.
 */
suspend fun reportLoadTask(
    activity: MainActivity,
    target: ChannelOccupant,
    progressDialog: AlertDialog,
    button: View
) {
    runCatching {
        runInterruptible(Dispatchers.IO, MainActivityTask(activity, target, 4)) as ChannelOccupant
    }.onSuccess { updated ->
        progressDialog.dismiss()
        activity.showUserEditor(MainActivity.updateUserInChannels(activity, updated))
    }.onFailure {
        ToastUtil.show(it.message.orEmpty(), activity)
        button.isEnabled = true
    }
}
