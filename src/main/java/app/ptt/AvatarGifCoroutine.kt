/*
 * Loads the picked image off the main thread. If the load yields GIF bytes, it opens a
 * confirmation dialog with an animated or still preview; otherwise it passes the bitmap to the
 * photo editor. BitmapLoadCoroutine runs on the IO dispatcher, and its result is cast to a pair of
 * GIF bytes and bitmap. Failures other than cancellation show an error banner and go back.
 */
package app.ptt

import chat.roster.AvatarPreviewCallback
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.io.File

class AvatarGifCoroutine(
    private val activity: MainActivity,
    private val uri: Uri,
    private val file: File?
) {
    suspend operator fun invoke() {
        // runCatching also catches CancellationException, so the failure branch rethrows it to
        // keep coroutine cancellation working.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                (BitmapLoadCoroutine(activity, uri, file, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as Pair<ByteArray?, android.graphics.Bitmap?>
            }
        }
        // Non-null GIF bytes choose the dialog path; null bytes send the bitmap half of the pair
        // to showPhotoEditor.
        result.onSuccess { (gifBytes, photo) ->
            if (gifBytes != null) {
                val (dialog, content) = activity.buildDialog("Avatar GIF", true)
                activity.createView(
                    "GIF maksimal 1 MB, 512 × 512, 30 frame, 8 detik. Disimpan maksimal 128 × 128; MODE RINGAN menampilkan gambar diam.",
                    12f,
                    activity.accentColor3
                ).also(content::addView)
                // When lightweight_mode is true in the "platform" preferences, no Movie is decoded
                // and the preview stays static.
                val movie = if (activity.getSharedPreferences("platform", Context.MODE_PRIVATE)
                        .getBoolean("lightweight_mode", false)
                ) {
                    null
                } else {
                    Movie.decodeByteArray(gifBytes, 0, gifBytes.size)
                }
                val preview = ImageView(activity).apply {
                    contentDescription = "Pratinjau avatar GIF"
                    // The view is put on a software layer so the Movie-based drawable is drawn
                    // through a software canvas.
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    // A null movie, for whatever reason, falls back to a single bitmap decoded
                    // from the same GIF bytes.
                    if (movie != null) {
                        setImageDrawable(
                            MovieDrawable(
                                movie,
                                AvatarPreviewCallback(14, activity, this)
                            )
                        )
                    } else {
                        setImageBitmap(
                            BitmapFactory.decodeByteArray(
                                gifBytes,
                                0,
                                gifBytes.size
                            )
                        )
                    }
                }
                // The preview is a fixed 160 by 160 dp square, centred horizontally in the dialog
                // content.
                content.addView(
                    preview,
                    LinearLayout.LayoutParams(
                        activity.dpToPx(160),
                        activity.dpToPx(160)
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
                // The upload action gets the original GIF bytes, not the decoded preview.
                activity.addButton(
                    content,
                    "GUNAKAN GIF",
                    null,
                    AvatarUploadAction(dialog, activity, gifBytes)
                )
                activity.addButton(
                    content,
                    "BATAL",
                    null,
                    DialogClickAction(dialog, activity, 10)
                )
                // Any dismissal of the dialog, by button or otherwise, runs DismissHandler with
                // the preview view.
                dialog.setOnDismissListener(
                    DismissHandler(3, preview)
                )
                activity.dimBehindDialog(dialog, 0.8f)
            } else {
                activity.showPhotoEditor(photo)
            }
        }.onFailure { error ->
            if (error is kotlinx.coroutines.CancellationException) throw error
            // A null error message becomes an empty string before describeError formats it.
            activity.showErrorBanner(
                MainActivity.describeError(error.message.orEmpty())
            )
            activity.handleBackNavigation()
        }
    }
}
