/*
 * Downloads image bytes through UiActionTask and decodes them into a Bitmap, rejecting oversized
 * or unreadable images; loadBitmap builds the loader and runs it.
 */
package app.ptt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

private class BitmapLoader(
    private val loader: ImageLoader,
    private val url: String,
    private val source: ImageBinding
) {

    suspend fun load(): Bitmap {
        val bytes = kotlinx.coroutines.runInterruptible(EmptyCoroutineContext, UiActionTask(loader, url, source, 0)) as ByteArray
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This header-only pass fills outWidth and outHeight without allocating pixels: 2000 x
        // 2000 (4,000,000 pixels) passes, while 2001 x 2000 makes require throw
        // IllegalArgumentException.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        require(
            bounds.outWidth > 0 &&
                bounds.outHeight > 0 &&
                bounds.outWidth.toLong() * bounds.outHeight <= 4_000_000L
        )
        // A null result from the full decode becomes an IllegalStateException with the message
        // invalid_image.
        return checkNotNull(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)) { "invalid_image" }
    }

}

/** Downloads and decodes one chat image; the form in which BitmapLoadJob, outside this file, runs [BitmapLoader]. */
internal suspend fun loadBitmap(loader: ImageLoader, url: String, source: ImageBinding): Bitmap =
    BitmapLoader(loader, url, source).load()
