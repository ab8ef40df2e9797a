/*
 * Runs an approval-saving API call on the IO dispatcher and applies its outcome only while the
 * activity's token and retry counter still match this request. Success stores the returned
 * occupant as the current user, dismisses the dialog and refreshes; failure clears the busy flag,
 * re-enables the inputs and shows an error banner.
 */
package app.ptt

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlin.jvm.internal.Ref.BooleanRef
import net.cyvivan.sibaruga.pttapp.MainActivity

class SaveApprovalTask(
    private val activity: MainActivity,
    private val targetId: String,
    private val requestId: Int,
    private val dialog: AlertDialog,
    private val onSuccessCallback: PresentationRefresher,
    private val busyFlag: BooleanRef,
    private val view: View,
    private val checkBox: CheckBox
) {
    suspend fun run() {
    // runCatching also captures a failed cast to ChannelOccupant, so a wrong result type takes the
    // failure path.
    val result = runCatching { runInterruptible(Dispatchers.IO, ApiCall(11, targetId, activity)) as ChannelOccupant }
    if (result.isSuccess) {
        val saved = result.getOrThrow()
        // Only apply the result if the dialog still belongs to the same request
        if (activity.accessToken == targetId) {
            if (activity.retryCount2 == requestId) {
                activity.currentUser = saved
                dialog.dismiss()
                onSuccessCallback.refresh()
            }
        }
    }
    if (result.exceptionOrNull() != null && activity.accessToken == targetId) {
        if (activity.retryCount2 == requestId) {
            busyFlag.element = false
            view.isEnabled = true
            checkBox.isEnabled = true
            activity.showErrorBanner("Persetujuan belum tersimpan. Periksa koneksi dan coba lagi.")
        }
    }
}
}
