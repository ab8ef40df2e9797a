/*
 * Reads a picked image, shows it in a send dialog with an optional caption, and hands the actual
 * send to the dialog's positive-button listener. send returns without a dialog if the user moved
 * to another chat while the bytes were loading, and onFinish runs on every exit, including that
 * early return and errors.
 */
package app.ptt

import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity
import androidx.appcompat.widget.AppCompatEditText
import java.util.concurrent.CancellationException

class ImageAttachmentSender(
    private val activity: ChatOnlyActivity,
    private val uri: Uri,
    private val chatId: String,
    private val roomId: String,
    private val onFinish: () -> Unit
) {
    suspend fun send() {
        try {
            val bytes = ImageBytesLoader.load(activity, uri)
            // Stops here if the coroutine was cancelled during the load.
            currentCoroutineContext().ensureActive()
            if (activity.activePeerId != chatId || activity.peerProfile?.id != roomId) return

            val preview = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            }
            // The reply target is read now, before the dialog opens, and passed to the send
            // listener.
            val replyTo = activity.replyTo
            val caption = AppCompatEditText(activity, null, 0).apply {
                setHint("Keterangan (opsional)")
                setTextColor(Color.WHITE)
                maxLines = 3
            }
            val content = activity.createColumn().apply {
                addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(220)))
                addView(caption)
            }
            val dialog = MaterialAlertDialogBuilder(activity, 2131952252).apply {
                setTitle("Kirim gambar")
                setView(content)
                setNegativeButton("BATAL", null)
                // The positive button gets a null listener and its real listener is set after
                // show, since getButton returns null before then; the replacement listener also
                // stops a click from dismissing the dialog on its own.
                setPositiveButton("KIRIM", null)
            }.create()
            activity.dialog = dialog
            dialog.show()
            val sendButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            sendButton.setOnClickListener(ClickListener(activity, chatId, roomId, dialog, replyTo, bytes, caption))
            dialog.setOnDismissListener(ImageClearDismissListener(preview, activity, dialog, 1))
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so it is not shown as an error.
            throw exception
        } catch (exception: Exception) {
            activity.status.text = exception.message ?: "Gambar tidak dapat disiapkan."
        } finally {
            onFinish()
        }
    }
}
