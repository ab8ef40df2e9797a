/*
 * Turns a chosen logo bitmap into bytes on the Default dispatcher, then closes the current dialog
 * and opens a preview dialog that shows the image decoded back from those bytes. The preview
 * offers save and cancel buttons and dims the screen behind it. If the conversion fails, a banner
 * describes the error and the triggering button is re-enabled.
 */
package app.ptt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

suspend fun LogoPreviewCoroutine(
    preview: Bitmap,
    dialog: AlertDialog,
    activity: MainActivity,
    channel: Channel,
    button: View
) {
    val result = runCatching { withContext(Dispatchers.Default, RecycleBitmap(preview, null) as suspend kotlinx.coroutines.CoroutineScope.() -> ByteArray) }
    result.onSuccess {
        bytes ->
            dialog.dismiss()
            val dialogParts = activity.buildDialog("Pratinjau ${"Logo channel".lowercase()}", true); val previewDialog = dialogParts.first as AlertDialog; val content = dialogParts.second as LinearLayout
            // A width of -1 is MATCH_PARENT, and the height is fixed at 180dp, which CENTER_CROP
            // fills.
            content.addView(ImageView(activity).apply {
                setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)); scaleType =
                    ImageView.ScaleType.CENTER_CROP
            }, LinearLayout.LayoutParams(-1, activity.dpToPx(180)))
            // The SIMPAN action gets the same byte array the preview was decoded from, so what is
            // shown matches what is handed on.
            activity.addButton(content, "SIMPAN", null, ErrorReportCallback(activity, channel, bytes, previewDialog))
            activity.addButton(
                content,
                "BATAL",
                null,
                ChannelDialogAction(
                    previewDialog,
                    activity,
                    channel,
                    28
                )
            ); activity.dimBehindDialog(previewDialog, 0.80f)
    }
    result.onFailure({ error -> activity.showErrorBanner(MainActivity.describeError(error.message.orEmpty())); button.isEnabled = true })
}
