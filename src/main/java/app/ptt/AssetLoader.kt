package app.ptt

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import util.BuilderHelper

/**
 * Loads presentation images (still or animated) by API path or https URL. Loads run on [scope],
 * one per path, session and API base at a time ([coroutineScope]); each downloaded image is kept
 * as a file under the app's files ([resolve]).
 */
class AssetLoader(@JvmField val context: Context, scope: CoroutineScope) {
    /** The loads in flight, keyed by API base, session token and path (see fetchToken). */
    @JvmField
    val coroutineScope = CoroutineScopeHolder(scope)

    /** The file that holds the image of [path] once it has been downloaded. */
    fun resolve(path: String): File =
        File(File(context.filesDir, "asset-cache"), ChannelMediaCache.hashKey(path))

    /** The image bytes of [path], downloaded or shared with a load of it already running. */
    suspend fun fetchMedia(path: String): ByteArray = load(this, path) as ByteArray

    companion object {
        /** The load of [path] by [loader] with the session token it needs (fetchToken). */
        @JvmStatic
        suspend fun load(loader: AssetLoader, path: String): Any? = fetchToken(loader, path)
    }
}

/**
 * Downloads [path] under the 30 s media deadline (API paths under /v1/ with the session token,
 * other addresses only over https, at most 3 MiB) and keeps it in the loader's file for the path;
 * a failed write only loses the file copy.
 */
suspend fun loadChannelImage(loader: AssetLoader, path: String): ByteArray {
    val authenticated = path.startsWith("/v1/")
    if (!authenticated && !path.startsWith("https://")) throw IllegalArgumentException("invalid_image_url")
    val bytes = ImageLoader2.withMediaDeadline(
        30_000L,
        ImageRequest2(loader.context, authenticated, 30_000L, false, path, BuilderHelper(7), null),
    )
    runCatching {
        val file = loader.resolve(path)
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }
    return bytes
}
