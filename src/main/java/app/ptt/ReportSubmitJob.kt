/*
 * Submits a community report on the IO dispatcher and reports the returned ID in a banner. A
 * success counts only if the generation and access token are unchanged; otherwise the dialog and
 * send button are left as they are. A failure shows a toast and enables the send button again.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import util.ToastUtil

suspend inline fun MainActivity.reportSubmitJob(
    token: String,
    report: ChannelOccupant,
    category: String,
    detail: String,
    contact: String,
    extra: String,
    generation: Int,
    dialog: AlertDialog,
    sendButton: View)
{
    val result = runCatching {
        // runInterruptible lets cancellation interrupt the blocking submit call.
        runInterruptible(Dispatchers.IO) {
            submitCommunityReport(
                token,
                report,
                category,
                detail,
                contact,
                extra)
        }
    }
    // Only react if the session that sent the report is still the current one.
    if (result.isSuccess && generation == retryCount2 && accessToken == token) {
        dialog.dismiss()
        showErrorBanner("Laporan berhasil dikirim. ID: ${result.getOrThrow()}")
    }
    result.onFailure { error ->
        val message = error.message ?: ""
        ToastUtil.show(message, this)
        sendButton.isEnabled = true
    }
}
