/*
 * Sends a jingle command for a channel on the IO dispatcher and expects a JSONObject back. The
 * result is dropped if the active channel changed or the dialog closed. Otherwise it goes to the
 * onSent callback when draw is set, or a toast when it is not. Failures go to
 * ErrorReporter.showError.
 */
package app.ptt

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ptt.Channel

internal suspend fun Gallery.JingleSendTask(
    slug: String,
    channel: Channel,
    idempotencyKey: String,
    title: String,
    jingle: JSONObject?,
    dialog: AlertDialog,
    draw: Boolean,
    onSent: Ref.ObjectRef<(JSONObject) -> Unit>,
) {
    // Exceptions from the request or from the JSONObject cast both land in onFailure.
    runCatching {
        withContext(Dispatchers.IO) {
            (SendPayloadCoroutine(this@JingleSendTask, slug, channel, idempotencyKey, title, jingle, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as JSONObject
        }
    }.onSuccess { result ->
        if (channelState.activeSlug != slug || !dialog.isShowing) return@onSuccess
        // onSent.element is read only on this branch, so it needs a value only when draw is true.
        if (draw) {
            val onSentAction = onSent.element
                ?: throw UninitializedPropertyAccessException("lateinit property draw has not been initialized")
            onSentAction(result)
        } else toaster.showToast("Perintah jingle dikirim.")
    }.onFailure { ErrorReporter.showError(this, it.message.orEmpty()) }
}
