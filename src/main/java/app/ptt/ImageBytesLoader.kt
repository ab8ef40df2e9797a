package app.ptt

import android.content.Context
import android.net.Uri

/**
 * Reads a picked image for sending: ImageBytesReader.loadBytes, one image at a time, compressed
 * on the IO dispatcher.
 */
object ImageBytesLoader {
    /** The image's bytes; an image that cannot be read fails with "Gambar tidak dapat dibaca.". */
    suspend fun load(context: Context, uri: Uri): ByteArray =
        ImageBytesReader.loadBytes(context, uri) ?: throw IllegalStateException("Gambar tidak dapat dibaca.")
}
