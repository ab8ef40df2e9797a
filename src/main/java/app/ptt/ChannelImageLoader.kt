/*
 * Returns a channel image's bytes, trying the memory cache, then the file cache, then the network.
 * A disk copy is used only if its size is within limits and it decodes. Otherwise its entry is
 * evicted and the image is fetched again.
 */
package app.ptt

import android.graphics.Bitmap

import util.BuilderHelper
import java.io.File
import java.util.regex.Pattern

class ChannelImageLoader(private val cache: ChannelMediaCache, private val url: String) {
    suspend fun load(): ByteArray {
        val cached = cache.bytesCache[url] as ByteArray?
        if (cached != null) {
            // A memory hit still touches the file entry's key, so the disk copy counts as recently
            // used.
            cache.fileCache.touchScope(ChannelMediaCache.hashKey(url))
            return cached
        }
        val file: File = cache.fileFor(url)
        if (file.isFile) {
            val decoded: ByteArray? = try {
                val length = file.length()
                // Accepts 1 up to 3145728 bytes (3 × 1048576). Empty or larger files fail here and
                // are treated like undecodable ones.
                require(1L <= length && length < 3145729L) { "Failed requirement." }
                val bs1 = file.readBytes()
                // Decoding only proves the bytes are a readable image. The bitmap is recycled at
                // once and the raw bytes are returned.
                val bitmap: Bitmap? = MicAgcManager.decodeAnimatedImage(bs1).bitmap
                bitmap?.recycle()
                bs1
            } catch (e: Throwable) {
                null
            }
            if (decoded != null) {
                cache.bytesCache.put(url, decoded)
                cache.fileCache.touchScope(ChannelMediaCache.hashKey(url))
                cache.writePoster(decoded, url)
                // Eviction failures are ignored so a valid cached image is still returned.
                runCatching {
                    cache.fileCache.evict(cache.activeKeys)
                }
                return decoded
            }
            cache.evict(url)
        }
        val mediaPattern =
            Pattern.compile("^/v1/channel-media/[a-zA-Z0-9-]{1,96}/(logo|background|stage)/[a-fA-F0-9-]{36}$")
        val matches = mediaPattern.matcher(url).matches()
        val globalPattern =
            Pattern.compile("^/v1/presentation/global/media/(background|stage)/[a-fA-F0-9-]{36}\$")
        val matches1 = globalPattern.matcher(url).matches()
        val itemPattern =
            Pattern.compile("^/v1/presentation/items/media/[a-fA-F0-9-]{36}/[a-fA-F0-9-]{36}\$")
        val matches2 = itemPattern.matcher(url).matches()
        val z = matches || matches1 || matches2
        // Only the three API media path forms or https URLs are fetched. An http URL matches
        // nothing and is rejected.
        if (!z && !url.startsWith("https://")) throw IllegalArgumentException("invalid_image_url")
        val bytes = ImageService.withMediaDeadline(
            30000, ImageRequest2(
                cache.activity, z, 30000, false,
                url, BuilderHelper(7), null
            )
        )
        ChannelMediaCache.storeMedia(cache, url, bytes)
        return bytes
    }
}
