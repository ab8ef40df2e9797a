/*
 * Runs one chat image upload as a suspend step and applies its outcome to the activity. The upload
 * runs on the IO dispatcher, and the success or failure handling then runs back in the caller's
 * context. Draft clearing and the error banner apply only while the submission's epoch still
 * equals retryCount2, so a stale send leaves the current screen alone. The finally block releases
 * the pendingImageSend and cameraHolder slots only while they still hold this same submission, so
 * a newer send keeps its own.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import java.util.concurrent.CancellationException
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class ImageSendTask(
    private val submit: ChatImageTarget,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val view: View,
    private val text: EditText,
    private val bytes: ByteArray,
    private val fileName: String
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        try {
            // withContext suspends until the upload returns, so every step below runs only after
            // BackgroundTask has finished or thrown.
            withContext(Dispatchers.IO) { BackgroundTask(activity, submit, bytes, fileName, 8).invoke() }
            // The viewer check also skips this block when the user changed since the send began,
            // even if the epoch still matches.
            if (submit.epoch == activity.retryCount2 && submit.viewer == activity.currentUser?.id) {
                MainActivity.clearPrivateValue(activity, submit.scope, submit.draft)
                // The visible input is cleared only when its tab's key equals the submission
                // scope, so switching tabs mid-upload leaves the other tab's text alone.
                if (submit.scope == MainActivity.tabKey(activity.currentTab)) {
                    activity.messageInput?.let { MainActivity.clearInputIfMatches(activity, it, submit.draft, submit.quote) }
                }
                ProfileFeature.INSTANCE.markDirty(setOf("messages", "channel_messages"))
                activity.showErrorBanner("Gambar terkirim.")
            }
            // Dismissal happens whether or not the epoch and viewer checks passed.
            dialog.dismiss()
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so it propagates instead of being shown as a failed send.
            throw cancelled
        } catch (failure: Exception) {
            if (submit.epoch == activity.retryCount2) {
                // Only a ServiceException's message is compared with the codes below; any other
                // exception falls through to describeError.
                val codePayload = (failure as? ServiceException)?.message
                val message = when {
                    codePayload == "image_busy" -> "Server sedang memproses gambar lain. Coba lagi."
                    codePayload == "image_too_large" -> "Gambar ditolak oleh batas unggahan server. Coba gambar lebih kecil atau perbarui backend gambar."
                    codePayload == "chat_image_storage_full" -> "Penyimpanan gambar sedang penuh. Coba lagi nanti."
                    codePayload == "chat_image_daily_limit" -> "Batas gambar dalam 24 jam tercapai. Coba lagi nanti."
                    // The 404 check comes after the message codes, so a 404 carrying a known code
                    // gets that code's text.
                    failure is ServiceException && failure.errorCode == 404 -> "Server belum mendukung kirim gambar. Diperlukan pembaruan server."
                    else -> MainActivity.describeError(failure.message.orEmpty())
                }
                activity.showErrorBanner(message)
            }
            // The button and text field are re-enabled even for a stale epoch, so a retry is
            // always possible.
            view.isEnabled = true
            text.isEnabled = true
        } finally {
            // Release the pending send only if it still belongs to this submission
            if (activity.pendingImageSend === submit) activity.pendingImageSend = null
            // The send claimed the image slot (cameraHolder) before it started, so another image may follow.
            if (activity.cameraHolder === submit) activity.cameraHolder = null
        }
    }
}
