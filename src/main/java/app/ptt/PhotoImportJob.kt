/*
 * Imports a picked image into a background editor. UriResolveJob reads the URI's bytes on
 * Dispatchers.IO. On success, the bytes go into the given BackgroundRepository, or into a new one
 * built from the stage or regular background settings. The repository is enabled, its url cleared
 * and its name taken from the file's display name before the editor opens. On failure, a banner
 * shows the error and the editor reopens with the photo it was given, which may be null.
 */
package app.ptt

import android.net.Uri
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

class PhotoImportJob(
    private val activity: MainActivity,
    private val uri: Uri,
    private val stage: String,
    private val photo: BackgroundRepository?
) {
    suspend fun run() {
        val bitmapResult = runCatching {
            withContext(Dispatchers.IO) {
                UriResolveJob(activity, uri, stage, null).invokeSuspend(Unit) as ByteArray
            }
        }

        bitmapResult.onSuccess { imageBytes ->
            val chatType = if (stage == "stage") {
                activity.audioState.stageBackgroundSettings
            } else {
                activity.audioState.backgroundSettings
            }
            // A non-null photo is changed in place, so the caller's object receives the new bytes.
            val seedPhoto = photo ?: BackgroundRepository(chatType, "")
            seedPhoto.imageBytes = imageBytes
            seedPhoto.url = ""
            seedPhoto.settings = seedPhoto.settings.copy(enabled = true)
            // Display name of the picked file; a missing cursor or failed query falls back below.
            val fileName = runCatching {
                activity.contentResolver
                    .query(uri, arrayOf("_display_name"), null, null, null)
                    ?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // Only _display_name was requested, so column 0 holds it; a null value
                            // falls back to the default name below.
                            cursor.getString(0)
                        } else {
                            "Gambar"
                        }
                    }
            }.getOrNull()
            seedPhoto.fileName = fileName ?: "Gambar"
            activity.showGlobalBackgroundEditor(stage, seedPhoto)
        }

        val e = bitmapResult.exceptionOrNull()
        if (e is CancellationException) throw e
        if (e != null) {
            activity.showErrorBanner(MainActivity.describeError(e.message ?: ""))
            activity.showGlobalBackgroundEditor(stage, photo)
        }
    }
}
