/*
 * Runs PrivateRoomAction for the session on the IO dispatcher, then, back on the caller's context,
 * closes both dialogs, refreshes policy state and shows a banner on success, or toasts the error
 * on failure.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel
import util.ToastUtil

internal class PolicyAcceptCoroutine(
    private val activity: MainActivity,
    private val session: Channel,
    private val progressDialog: AlertDialog,
    private val waitDialog: AlertDialog,
    private val anchorView: View
) {
    suspend operator fun invoke() {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                PrivateRoomAction(activity, session, 2).invoke()
            }
        }
        if (result.isSuccess) {
            progressDialog.dismiss()
            waitDialog.dismiss()
            activity.refreshPolicyState()
            activity.showErrorBanner("Pengecualian kebijakan diberikan untuk akun Anda.")
        }
        // anchorView is re-enabled only on failure, and a null exception message yields an empty
        // toast.
        result.onFailure { e ->
            ToastUtil.show(e.message ?: "", activity)
            // Allow the user to retry after a failure
            anchorView.isEnabled = true
        }
    }
}
