package app.ptt

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import ptt.Channel

/** Uploads the picked audio file as the channel's jingle and returns the server's settings. */
internal class PreviewRequestTask(
    private val gallery: Gallery,
    private val uri: Uri,
    private val authToken: String,
    private val channel: Channel,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? =
        (JingleUploader(gallery, uri, authToken, channel, null) as suspend CoroutineScope.() -> Any?)(scope)
}
