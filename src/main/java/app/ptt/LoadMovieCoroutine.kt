/*
 * Decodes image bytes off the main thread with one shared pending decode per id, then, unless the
 * lightweight_mode preference is on, caches the result and applies the given bitmap to the view if
 * it still shows this id.
 */
package app.ptt

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun PresentationImageLoader.loadMovieCoroutine(
    id: String, view: ImageView, bitmap: Bitmap, bytes: ByteArray,
) {
    // getOrPut reuses a decode already running for this id, so concurrent requests for the same id
    // start only one job and all await it.
    val pending =
        inFlightLoads.getOrPut(id) { host.lifecycleScope.async(Dispatchers.Default) { (MovieDecoder(bytes, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) } as kotlinx.coroutines.Deferred<Bitmap?> }
    val movie = pending.await()
    inFlightLoads.remove(id)
    if (movie != null && !host.getSharedPreferences(
            "platform",
            Context.MODE_PRIVATE
        ).getBoolean("lightweight_mode", false)
    ) {
        movieCache.put(id, movie)
        // Only update the view if it still shows this image
        if (view.getTag() == id) applyBitmap(view, id, bitmap)
    }
}
