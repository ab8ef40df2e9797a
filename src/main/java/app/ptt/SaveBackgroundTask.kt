/*
 * Saves a global background on the IO dispatcher, then applies the returned state to the activity
 * on the caller's context. On success the dialog closes and a banner confirms the save. On failure
 * a toast shows the error message and the button is enabled again, with the dialog left open.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

class SaveBackgroundTask(
    private val repository: BackgroundRepository,
    private val activity: MainActivity,
    private val backgroundName: String,
    private val scope: String,
    private val dialog: AlertDialog,
    private val button: View,
) {
    suspend operator fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                SaveBackgroundAction(repository, activity, backgroundName, scope).invoke()
            }
        }.onSuccess { state ->
            activity.audioState = state
            activity.isChannelActive = true
            activity.saveGlobalPresentation(state)
            activity.refreshUi()
            if (activity.binding.backgroundLayout.visibility == View.VISIBLE) activity.updateStreamView()
            dialog.dismiss()
            // A scope of "stage" selects the stage message, and any other value gets the general
            // one.
            activity.showErrorBanner(
                if (scope == "stage") "Background Panggung Global tersimpan."
                else "Background Global tersimpan.",
            )
        }.onFailure { error ->
            ToastUtil.show(error.message.orEmpty(), activity)
            button.isEnabled = true
        }
    }
}
