/*
 * Turns a picked image Uri into either a channel logo crop dialog or a background editor draft,
 * chosen by the second element of target. For "logo", a bitmap is loaded on the IO dispatcher and
 * shown in an AvatarCropView with three buttons. Any other value loads raw bytes on IO instead and
 * writes them into a BackgroundRepository before reopening the background editor. On failure,
 * either branch shows an error banner and reopens the matching editor, so the user is never left
 * without a dialog.
 */
package app.ptt

import android.net.Uri
import android.provider.OpenableColumns
import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

internal class LogoImportJob(
    private val target: Pair<Channel, String>,
    private val activity: MainActivity,
    private val uri: Uri,
    private val draft: BackgroundRepository?,
) {
    suspend fun run() {
    // Every value other than "logo" takes the background branch; among those, only "stage" changes
    // which settings are used.
    if (target.second == "logo") {
        val result = runCatching { withContext(Dispatchers.IO) { (UriLoadJob(activity, uri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as android.graphics.Bitmap
        } }
        result.onSuccess { bitmap ->
            val channel = target.first
            activity.buildDialog("Atur Logo Channel", true, true, false, true).let { (dialog, root) ->
                root.addView(activity.createView("Geser posisi · Cubit untuk zoom · Crop persegi", 11f, activity.accentColor3))
                val cropView = AvatarCropView(activity)
                cropView.setBitmap(bitmap)
                root.addView(cropView, LinearLayout.LayoutParams(-1, activity.dpToPx(320)))
                activity.addButton(root, "GUNAKAN LOGO", null, DialogActionHandler(cropView, activity, dialog, channel, 0))
                activity.addButton(root, "PILIH ULANG", null, ChannelDialogAction(dialog, activity, channel, 0))
                activity.addButton(root, "BATAL", null, ChannelDialogAction(dialog, activity, channel, 1))
                dialog.setOnDismissListener(DismissHandler(2, cropView))
                activity.dimBehindDialog(dialog, 0.80f)
            }
        }
        result.onFailure {
            activity.showErrorBanner(MainActivity.describeError(it.message ?: ""))
            activity.showChannelLogoEditor(target.first)
        }
    } else {
        val result = runCatching { withContext(Dispatchers.IO) { (ResolveUriNameCoroutine(activity, uri,
            target, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as ByteArray } }
        result.onSuccess {
            // An existing draft is reused so earlier edits survive. Otherwise a fresh repository
            // is seeded from the channel's stage settings for "stage", or from its regular
            // backgroundSettings for anything else.
            val workingBackground = (draft ?: BackgroundRepository(
                if (target.second == "stage") target.first.stageBackgroundSettings
                else target.first.backgroundSettings,
                ""
            )).apply {
                imageBytes = it
                // Setting new image bytes always clears url and forces enabled to true, even if
                // the previous settings were disabled.
                url = ""
                settings = settings.copy(enabled = true)
                // Falls back to "Gambar" when the query throws, returns a null cursor, has no
                // rows, or yields a null name.
                fileName = runCatching {
                    activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getString(0) else "Gambar"
                    }
                }.getOrNull() ?: "Gambar"
            }
            activity.showBackgroundEditor(target.first, target.second, workingBackground)
        }
        result.onFailure {
            activity.showErrorBanner(MainActivity.describeError(it.message ?: ""))
            // The untouched draft, possibly null, is passed back so a failed load keeps the
            // previous editing state.
            activity.showBackgroundEditor(target.first, target.second, draft)
        }
    }
}
}
