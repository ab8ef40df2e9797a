/*
 * Uploads avatar bytes to the given path by running AvatarUploadTask on the IO dispatcher. On
 * success it sets the avatar destination to "profile", closes the dialog and opens the user editor
 * with the user returned by updateUserInChannels. Failures other than cancellation show a toast
 * and re-enable the button.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

class ProfileLoadCoroutine(
    private val activity: MainActivity,
    private val path: String,
    private val data: ByteArray,
    private val dialog: AlertDialog,
    private val button: View
) {
    suspend operator fun invoke() {
        runCatching {
            runInterruptible(Dispatchers.IO) {
                AvatarUploadTask(activity, path, data, 0)()
            }
        }.onSuccess { me ->
            activity.avatarDestination = "profile"
            dialog.dismiss()
            activity.showUserEditor(MainActivity.updateUserInChannels(activity, me))
        }.onFailure { error ->
            if (error is CancellationException) throw error
            ToastUtil.show(error.message.orEmpty(), activity)
            button.isEnabled = true
        }
    }
}
