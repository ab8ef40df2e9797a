/*
 * Runs FetchRoomCoroutine for the given session and account on the IO dispatcher. On success it
 * dismisses the progress dialog, refreshes private mode and announces that the user was removed
 * from private mode. On failure it shows the error text as a toast and makes the button usable
 * again.
 */
package app.ptt

import ptt.Channel
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

suspend fun PrivateModeExit(
    activity: MainActivity,
    session: Channel,
    accountName: String,
    progressDialog: AlertDialog,
    displayName: String,
    button: View
) {
    kotlin.runCatching {
        withContext(Dispatchers.IO) {
            (FetchRoomCoroutine(session, null, accountName, activity) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this)
        }
    }.onSuccess {
        progressDialog.dismiss()
        activity.refreshPrivateMode()
        activity.showErrorBanner("$displayName dikeluarkan dari MODE PRIVATE.")
    }.onFailure { exception ->
        ToastUtil.show(exception.message.orEmpty(), activity)
        // The progress dialog stays open on failure; only the button is restored for another try.
        button.isEnabled = true
    }
}
