/*
 * Fetches a bitmap for an image view while holding the loader's URL lock, and applies it only if
 * the view and the active viewer still match the request. Failures other than cancellation record
 * a message in loader.tiles under the request key. Every exit clears that key from pendingRedraw
 * and inFlight and then schedules a redraw.
 */
package app.ptt

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class BitmapLoadJob(
    private val loader: ImageLoader,
    private val requestData: ImageBinding,
    private val view: ImageView,
) : suspend (CoroutineScope) -> Unit {
    /** The form TaskRunnable launches; its continuation argument is unused. */
    constructor(loader: ImageLoader, requestData: ImageBinding, view: ImageView, completion: Continuation<*>?) :
        this(loader, requestData, view)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val key = requestData.key
        try {
            // Holding urlLimiter lets only one fetch run at a time. If the block returns null, the
            // fetch and the view update are skipped and no error entry is written.
            val bitmap = loader.urlLimiter.withLock {
                // The view may have been recycled or the active key changed while waiting for the lock.
                if (!view.isAttachedToWindow || view.tag != requestData.key || loader.keyProvider.invoke() != requestData.viewer) {
                    return@withLock null
                }
                val url = loader.callbackProvider.invoke() as String? ?: return@withLock null
                withContext(Dispatchers.IO) { loadBitmap(loader, url, requestData) }
            }
            // The viewer key and image expiry are checked again here because either can change
            // while the fetch runs.
            if (bitmap != null && loader.keyProvider.invoke() == requestData.viewer && !ChatImageAttachment.isExpired(requestData.image)) {
                if (requestData.thumbnail) {
                    loader.cache.put(key, bitmap)
                }
                if (view.tag == key && view.isAttachedToWindow) {
                    view.setImageBitmap(bitmap)
                    (requestData.status.get() as TextView?)?.text = ""
                }
            }
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so it is not recorded as a load failure; the finally block
            // still runs.
            throw cancelled
        } catch (error: Exception) {
            loader.tiles.put(
                key,
                when ((error as? ServiceException)?.errorCode) {
                    // An HTTP 410 from a ServiceException gets the expired message. Any other
                    // exception gets the tap-to-retry message.
                    HttpURLConnection.HTTP_GONE -> "Gambar sudah kedaluwarsa"
                    else -> "Gambar belum dapat dimuat. Ketuk keterangan ini untuk mencoba lagi."
                },
            )
        } finally {
            loader.pendingRedraw.remove(key)
            loader.inFlight.remove(key)
            loader.scheduleRedraw()
        }
    }
}
