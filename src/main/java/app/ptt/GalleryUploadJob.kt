/*
 * Requests a preview for one picked uri by running PreviewRequestTask on the IO dispatcher and
 * casting its result to JSONObject. The result is passed to the lambda held in drawTarget. Any
 * failure, including a failed cast, goes to gallery.showUploadError, except cancellation, which is
 * rethrown. drawTarget must hold its lambda before a successful result arrives.
 */
package app.ptt

import android.net.Uri
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import ptt.Channel

/**
 * Requests a preview for [uri] through [PreviewRequestTask] on [Dispatchers.IO].
 *
 * The result is drawn only while the session token is still [authToken] and
 * [progressDialog] is showing; failures are reported on [gallery].
 */
internal class GalleryUploadJob(
    private val gallery: Gallery,
    private val uri: Uri,
    private val authToken: String,
    private val channel: Channel,
    private val progressDialog: AlertDialog,
    private val drawTarget: Ref.ObjectRef<(JSONObject) -> Unit>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val preparePreview = runCatching {
            withContext(Dispatchers.IO) {
                PreviewRequestTask(gallery, uri, authToken, channel).invoke(this)
            } as JSONObject
        }
        if (preparePreview.isSuccess) {
            val payload = preparePreview.getOrThrow()
            // If the session token changed or the progress dialog was dismissed during the
            // request, the payload is dropped silently and no error is shown.
            if (gallery.screen.activity.authToken == authToken && progressDialog.isShowing) {
                val draw = drawTarget.element
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property draw has not been initialized"
                    )
                draw(payload)
            }
        }
        val failure = preparePreview.exceptionOrNull()
        failure?.let { err ->
            if (err is CancellationException) throw err
            val msg = err.message
            if (msg == null) {
                ""
            } else {
                msg
            }.let { gallery.showUploadError(it) }
        }
    }
}
