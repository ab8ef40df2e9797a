/*
 * Sends feedback off the main thread and acts on the result only if requestId still equals the
 * activity's feedbackGeneration, so superseded submissions are ignored. The button is re-enabled
 * whatever the outcome.
 */
package app.ptt

import androidx.appcompat.widget.AppCompatButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

suspend fun submitFeedback(
    requestId: Int,
    activity: MainActivity,
    channel: String,
    dialog: AlertDialog,
    button: AppCompatButton,
    message: String,
) {
    try {
        withContext(Dispatchers.IO) { activity.sendFeedback(channel, message) }
        // Only the latest request, sent with the session's current token, closes the form.
        if (requestId == activity.feedbackGeneration && activity.accessToken == channel) {
            dialog.dismiss()
            activity.showToast("Terima kasih. Saran Anda sudah terkirim.")
        }
    } catch (e: Exception) {
        // Cancellation propagates without a toast.
        if (e is CancellationException) throw e
        // Error toasts need only the generation match, not the token check.
        if (requestId == activity.feedbackGeneration) {
            activity.showToast(MainActivity.describeError(e.message ?: ""))
        }
    } finally {
        button.isEnabled = true
    }
}
