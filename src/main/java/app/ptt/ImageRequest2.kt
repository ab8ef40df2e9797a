package app.ptt

import android.content.Context
import kotlin.coroutines.Continuation

/**
 * One channel-image download, run under withMediaDeadline: SessionRetryTask fetches path (with the
 * session token when authenticated, refreshed once on a 401) and reads the body with reader
 * (BuilderHelper 7: at most 3 MiB). The result is the image's bytes. continuation is the call
 * site's unused slot.
 */
class ImageRequest2(
    private val context: Context,
    private val authenticated: Boolean,
    private val timeoutMillis: Long,
    private val fullSync: Boolean,
    private val path: String,
    private val reader: Function1<*, *>,
    private val continuation: Continuation<*>?,
) : suspend () -> ByteArray {
    override suspend fun invoke(): ByteArray =
        SessionRetryTask(context, authenticated, timeoutMillis, fullSync, path, reader).run() as ByteArray
}
