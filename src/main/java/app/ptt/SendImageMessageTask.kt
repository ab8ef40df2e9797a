package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

/**
 * Sends the typed private message of the chat-only screen, launched from Java with a trailing null
 * continuation. message is the caption, wrapped as a reply when replyTarget is set. On success
 * the input and the reply state are cleared and the conversation reloads; on failure the status
 * line shows the error and the text stays in the input.
 */
class SendImageMessageTask(
    private val activity: ChatOnlyActivity,
    private val peerId: String,
    private val caption: String,
    private val replyTarget: ParsedBody?,
    private val token: String,
    private val message: String,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { activity.notifier.sendMessage(token, peerId, message) }
            // Only clears what still belongs to this send: the same peer, and the same caption and
            // reply target.
            if (activity.activePeerId == peerId) {
                if (activity.input.text.toString().trim() == caption) activity.input.setText("")
                if (activity.replyTo == replyTarget) {
                    activity.replyTo = null
                    activity.updateReplyPanel()
                }
                activity.saveDraft()
                activity.pendingScrollToBottom = true
            }
            activity.eventChannel.trySend(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            activity.status.text = error.message ?: "Pesan belum terkirim."
        }
    }
}
