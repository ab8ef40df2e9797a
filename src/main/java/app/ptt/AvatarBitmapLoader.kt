/*
 * Loads one image URL as a downsampled bitmap, under a shared request limiter. For channel media
 * URLs it reads a session token, takes the user id from it, and tries a per-user disk cache before
 * downloading. A 404 on a thumbnail URL is retried once on the stripped URL. Failures record the
 * URL or a backoff delay in the repository's shared maps.
 */
package app.ptt

import ptt.Channel
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.math.max

internal class AvatarBitmapLoader(
    private val repository: PresentationImageLoader,
    private val path: String,
) {
    /**
     * Any failure other than cancellation becomes a null result, and cancellation is rethrown so
     * the caller's coroutine still stops.
     */
    suspend fun load(): Bitmap? = PresentationImageLoader.requestLimiter.withPermit {
        repository.failedUrls.remove(path)
        val result = runCatching { fetch() }
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
        }
        result.getOrNull()
    }

    private suspend fun fetch(): Bitmap? {
        val needsAuth = PresentationImageLoader.isChannelMediaUrl(path)
        val sessionStore = SessionStore(repository.host.applicationContext)
        val token = if (needsAuth) sessionStore.readSession()?.optString("token") else null
        if (needsAuth && token.isNullOrBlank()) return null
        val userId = if (needsAuth) {
            // The user id is the "sub" claim of the JWT payload.
            runCatching {
                val payloadBytes = Base64.decode(token!!.split(".")[1], Base64.URL_SAFE)
                JSONObject(String(payloadBytes)).getString("sub")
            }.getOrNull()
        } else {
            "public"
        } ?: return null
        // The scope keys cache entries by base directory and user, so one user's cached media is
        // never read under another's session.
        val scope = "${getBaseDir()}|$userId"
        if (needsAuth) {
            repository.diskCache.readEntry(scope, path)?.let { cached ->
                val decoded = runCatching { path.decodeAndCache(cached) }.getOrNull()
                if (decoded != null) return decoded
                // Bytes that are cached but can't be decoded are deleted so the next load
                // downloads them again.
                synchronized(repository.diskCache) {
                    repository.diskCache.cacheFileFor(scope, path).delete()
                }
            }
        }
        val downloadedBytes = try {
            fetchBytes(path, needsAuth)
        } catch (error: ServiceException) {
            // Only a 404 on a thumbnail URL gets a second try against the full image; any other
            // error goes straight to handleFailure.
            val fallback = if (error.errorCode == 404 && path.endsWith("/thumbnail")) {
                ThumbnailUrls.stripThumbnail(path)
            } else {
                null
            }
            if (fallback != null) {
                try {
                    fetchBytes(fallback, needsAuth)
                } catch (fallbackError: ServiceException) {
                    handleFailure(fallbackError)
                    return null
                }
            } else {
                handleFailure(error)
                return null
            }
        }
        // Bytes reach the disk cache only after they decode, so a bad download is not stored.
        val bitmap = path.decodeAndCache(downloadedBytes) ?: return null
        if (needsAuth) {
            repository.diskCache.writeEntry(scope, path, downloadedBytes)
        }
        return bitmap
    }

    private suspend fun fetchBytes(url: String, authenticated: Boolean): CachedImageBytes =
        MediaRequests.withMediaDeadline(30_000L) {
            SessionRetryTask(
                appContext = repository.host,
                retryOnExpired = authenticated,
                delayMillis = 30_000L,
                fullSync = false,
                username = url,
                callback = { response: okhttp3.Response -> ImageLoader2.readLimitedBody(response, 2097152).let { CachedImageBytes(it, ChannelUtils.isGifBytes(it)) } },
            ).run() as CachedImageBytes
        }

    private fun String.decodeAndCache(bytes: CachedImageBytes): Bitmap? {
        val byteArray = bytes.bytes
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        val targetPixels = if (endsWith("/thumbnail")) 128 else 640
        // Double the sample size until the larger side fits the target.
        var sampleSize = 1
        // Integer division, e.g. 1000x600 for a thumbnail (target 128) gives 1000, 500, 250, then
        // 125 at sampleSize 8.
        while (max(bounds.outWidth, bounds.outHeight) / sampleSize > targetPixels) {
            sampleSize *= 2
        }
        val decoded = BitmapFactory.decodeByteArray(
            byteArray,
            0,
            byteArray.size,
            BitmapFactory.Options().apply { inSampleSize = sampleSize },
        ) ?: return null
        // This records every URL whose bytes were flagged animated, including GIFs that aren't
        // full avatars.
        if (bytes.animated) repository.loadedUrls += this
        if (ChannelUtils.isGifBytes(byteArray) && contains("/v1/avatars/") && !endsWith("/thumbnail")) {
            ChannelUtils.validateGifBytes(byteArray)
            repository.byteCache.put(this, byteArray)
        }
        return decoded
    }

    /**
     * Status 404, 410 or 426 marks the URL as failed, and detailCode is read as seconds of
     * backoff, clamped to 0..3600 and stored in milliseconds, e.g. 5000 becomes 3600000.
     */
    private fun handleFailure(error: ServiceException) {
        if (error.errorCode in setOf(404, 410, 426)) {
            repository.failedUrls += path
        }
        error.detailCode?.let { delaySeconds ->
            repository.backoffDelays[path] = delaySeconds.toInt().coerceIn(0, 3600) * 1000L
        }
    }
}
