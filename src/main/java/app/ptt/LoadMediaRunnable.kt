/*
 * Loads a channel's media into a view, making up to five attempts with waits between them, and
 * stops quietly once the view's tag no longer equals the URL. On a first attempt with no
 * placeholder, a static bitmap is fetched and shown first; the full decode then replaces it and is
 * stored in the cache. Results come back from the background tasks through Ref holders, and
 * whatever is still in a holder when an attempt ends is recycled in the finally block.
 */
package app.ptt

import android.graphics.Bitmap
import android.os.SystemClock
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChannelMediaView

class LoadMediaRunnable(
    private val mediaView: ChannelMediaView,
    private val mediaUrl: String,
    private val placeholder: Bitmap?,
    private val mediaCache: ChannelMediaCache
) {

    suspend fun run() {
        var attempt = 0
        var backoffMs = 0L
        while (attempt < 5) {
            if (attempt > 0) {
                // Exponential backoff capped at 30 s, but never shorter than the server's retry hint
                val waitMs = minOf(30000L, 2000L shl (attempt - 1))
                val retryAfterMs = backoffMs
                delay(maxOf(retryAfterMs, waitMs))
            }
            coroutineContext.ensureActive()
            // The tag records which URL the view currently wants; a mismatch means the view was
            // reassigned, so this load stops.
            if (mediaView.tag != mediaUrl) {
                return
            }
            val staticResult = Ref.ObjectRef<Bitmap>()
            val animatedResult = Ref.ObjectRef<AnimatedImage>()
            try {
                if (placeholder == null && attempt == 0) {
                    withContext(Dispatchers.IO, MediaFetchTask(staticResult, mediaCache, mediaUrl, null))
                    val staticBitmap = staticResult.element
                    if (staticBitmap != null && coroutineContext.isActive && mediaView.tag == mediaUrl) {
                        mediaView.setDecodedMedia(AnimatedImage(staticBitmap, null, 0))
                        // Clearing the holder hands the bitmap to the view so the finally block
                        // does not recycle what is on screen.
                        staticResult.element = null
                    }
                }
                withContext(Dispatchers.Default, MediaDecodeTask(animatedResult, mediaCache, mediaUrl, null))
                coroutineContext.ensureActive()
                if (mediaView.tag != mediaUrl) {
                    return
                }
                val decoded = animatedResult.element
                if (decoded != null) {
                    ChannelMediaCache.cacheDecoded(mediaCache, mediaUrl, decoded)
                    mediaView.setDecodedMedia(decoded)
                }
                // Cleared so the finally block leaves the bitmap now shown by the view alone.
                animatedResult.element = null
                return
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the load instead of counting as a failed attempt.
                throw e
            } catch (ex: Exception) {
                // Reset so a hint from an earlier failure does not carry into a later non-HTTP
                // retry.
                backoffMs = 0L
                if (ex is HttpException) {
                    val httpException = ex
                    val detailCode = httpException.detailCode
                    // detailCode is taken as seconds clamped to 0..3600, so 120 becomes 120000 ms.
                    backoffMs = if (detailCode != null) detailCode.coerceIn(0, 3600) * 1000L else 0L
                    if (listOf(404, 410, 426).contains(httpException.errorCode)) {
                        // 404 and 410 block retries for at least 5 minutes and 426 for at least an
                        // hour, or longer if the hint is larger; the deadline is stored per view
                        // and no further attempts are made.
                        val minBackoff = if (httpException.errorCode == 426) 3600000L else 300000L
                        mediaCache.retryTimes.put(mediaView, SystemClock.elapsedRealtime() + maxOf(backoffMs, minBackoff))
                        return
                    }
                }
                if (ex is IllegalArgumentException) {
                    // The cached entry for this URL is evicted before the next attempt.
                    withContext(Dispatchers.IO, CacheEvictor(mediaCache, null, mediaUrl))
                }
            } finally {
                val decoded2 = animatedResult.element
                if (decoded2 != null) {
                    val bitmap = decoded2.bitmap
                    if (bitmap != null) {
                        bitmap.recycle()
                    }
                }
                val bitmap2 = staticResult.element
                if (bitmap2 != null) {
                    bitmap2.recycle()
                }
            }
            attempt++
        }
        // After five failed attempts the tag is cleared only if it still names this URL, so a
        // newer load's tag is kept.
        if (mediaView.tag == mediaUrl) {
            mediaView.tag = null
        }
    }
}
