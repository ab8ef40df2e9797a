package app.ptt

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The quick first picture of a channel medium: the poster stored beside the cached file is
 * decoded, so the view shows something while the full medium loads. No poster, or one that does
 * not decode, leaves result empty. continuation is the call site's unused slot.
 */
class MediaFetchTask(
    private val result: Ref.ObjectRef<Bitmap>,
    private val cache: ChannelMediaCache,
    private val url: String,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val poster = cache.posterFile(url)
        if (poster.isFile && poster.length() > 0) {
            BitmapFactory.decodeFile(poster.path)?.let { result.element = it }
        }
    }
}
