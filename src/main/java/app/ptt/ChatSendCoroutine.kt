/*
 * Sends text and byte data to a target, optionally as a reply to pendingItem, by running
 * ActionCallable on the IO dispatcher. The dialog's positive button is disabled for the whole
 * send, and the finally block turns it back on whatever the outcome.
 */
package app.ptt

import android.content.DialogInterface
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText

class ChatSendCoroutine(
    private val dialog: AlertDialog,
    private val activity: ChatOnlyActivity,
    private val target: String,
    private val pendingItem: ParsedBody?,
    private val text: String,
    private val data: ByteArray,
    private val listener: AppCompatEditText
) {
    suspend operator fun invoke() {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
        try {
            runInterruptible(Dispatchers.IO) {
                ActionCallable(activity, text, target, data, pendingItem, listener, 0)()
            }
            // Scrolling and reply clearing apply only if the user is still viewing the same peer
            // when the send completes.
            if (activity.activePeerId == target) {
                activity.pendingScrollToBottom = true
                // The reply is cleared only if it is still the one this send answered, so a reply
                // chosen meanwhile is kept.
                if (activity.replyTo == pendingItem) {
                    activity.replyTo = null
                    activity.updateReplyPanel()
                    activity.saveDraft()
                }
            }
            dialog.dismiss()
            // trySend does not suspend; the signal is not delivered if the channel cannot accept
            // it.
            activity.eventChannel.trySend(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Errors without a message fall back to a fixed status text.
            activity.status.text = error.message ?: "Gambar belum terkirim."
        } finally {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
        }
    }
}
