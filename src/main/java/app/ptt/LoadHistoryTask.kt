package app.ptt

import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import ptt.Channel

/**
 * Reloads the channel's jingle settings and redraws the open editor with them. The result is
 * dropped when the session token changed or the editor was closed meanwhile.
 */
class LoadHistoryTask(
    private val gallery: Gallery,
    private val authToken: String,
    private val channel: Channel,
    private val dialog: AlertDialog,
    private val render: Ref.ObjectRef<(JSONObject) -> Unit>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        runCatching {
            withContext(Dispatchers.IO) {
                (ChannelFetchCoroutine(gallery, authToken, channel, null) as suspend CoroutineScope.() -> Any?)(this) as JSONObject
            }
        }.onSuccess { settings ->
            if (gallery.session.state.currentChannelId != authToken || !dialog.isShowing) return@onSuccess
            val draw = render.element
                ?: throw UninitializedPropertyAccessException("lateinit property render has not been initialized")
            draw(settings)
        }.onFailure { JingleSettingsTask.showJingleError(gallery, it.message.orEmpty()) }
    }
}
