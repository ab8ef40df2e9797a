/*
 * Reads a picked image, decodes it off the main thread and, if the chat target is unchanged, opens
 * a preview dialog with a caption field and cancel and send buttons. The raw bytes go to the send
 * action, while the decoded bitmap goes to the dismiss handler. Errors other than cancellation
 * show a banner only while the target epoch is still current.
 */
package app.ptt

import android.net.Uri
import android.text.InputFilter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun MainActivity.sendImageCoroutine(
    uri: Uri, target: ChatImageTarget, onDone: () -> Unit,
    token: Any,
) {
    try {
        showErrorBanner("Menyiapkan gambar…")
        val rawBytes = ImageBytesReader.loadBytes(this@sendImageCoroutine, uri)
        val bitmap = withContext(Dispatchers.Default) {
            (BitmapDecoder(rawBytes, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as android.graphics.Bitmap?
        }
        if (bitmap == null) throw IllegalStateException("Gambar tidak dapat dibaca.")
        // The chat target changed while the image was being prepared
        if (target.epoch != retryCount2 || target.scope != MainActivity.tabKey(currentTab)) {
            // The decoded bitmap is recycled at once because no preview dialog is built to show
            // it.
            bitmap.recycle(); return
        }

        val box = buildDialog("Kirim gambar", true, false, true, true)
        val dialog = box.first
        val root = box.second
        root.addView(
            ImageView(this@sendImageCoroutine).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageBitmap(bitmap)
            },
            LinearLayout.LayoutParams(-1, dpToPx(270))
        )
        root.addView(
            this@sendImageCoroutine.createView(
                "Gambar tersedia selama 7 hari.",
                11f,
                accentColor3
            )
        )
        val caption = EditText(this@sendImageCoroutine).apply {
            setTextColor(-1)
            setHintTextColor(accentColor3)
            hint = "Keterangan (opsional)"
            maxLines = 4
            setText(target.draft)
            // The caption starts from the target's draft and is capped at 1980 characters.
            filters = arrayOf(InputFilter.LengthFilter(1980))
        }
        root.addView(caption)
        addButton(
            root,
            "BATAL",
            null,
            DialogDismissCallback(dialog, 25)
        )
        addButton(root, "KIRIM GAMBAR", null, ComposeLambda(this@sendImageCoroutine, target, caption, dialog, rawBytes, 12))
        activeDialog2 = dialog
        dialog.setOnDismissListener(
            DialogDismissHandler(
                this@sendImageCoroutine,
                dialog,
                bitmap,
                2
            )
        )
        dimBehindDialog(dialog, 0.94f)
        registerDismissListener(dialog, ActionBinding(9) as () -> Unit)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still ends as cancelled instead of showing a
        // banner; finally still runs.
        throw e
    } catch (e: Exception) {
        if (target.epoch == retryCount2) showErrorBanner(
            e.message ?: "Gambar tidak dapat disiapkan."
        )
    } finally {
        // Runs on every path, including the early return and cancellation, so busy is always
        // cleared.
        onDone()
        busy = false
        // Identity check: pendingPayload is cleared only if no newer request has replaced this
        // call's token.
        if (pendingPayload === token) pendingPayload = null
    }
}
