/*
 * Sends a chat payload on the IO dispatcher while the send button is disabled. Afterwards it
 * clears the input and saved draft only if the user is still on the same peer with the same text
 * and reply target. It then signals eventChannel. Other failures show a message in status.
 */
package app.ptt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

internal suspend fun ChatOnlyActivity.ChatSendTask(
    peerUserId: String,
    text: String,
    replyTo: ParsedBody?,
    payload: String,
    idempotencyKey: String,
) {
    // Captured locally so finally re-enables the same button object it disabled.
    val sendButton = send
    sendButton.isEnabled = false
    try {
        withContext(Dispatchers.IO) { BackgroundTask(this@ChatSendTask, payload, peerUserId, idempotencyKey, 2).invoke() }
        if (activePeerId == peerUserId) pendingScrollToBottom = true
        // If the user typed more during the send, the trimmed input no longer equals text, so the
        // newer draft is kept.
        if (activePeerId == peerUserId && input.text.toString().trim() == text &&
            this.replyTo == replyTo
        ) {
            setInputText("")
            drafts.remove(peerUserId)
            peer?.id?.let { PeerStateCache.INSTANCE.putText(it, peerUserId, "") }
        }
        eventChannel.trySend(Unit)
    } catch (ex: CancellationException) {
        // Rethrown so cancellation propagates instead of being shown as a send error.
        throw ex
    } catch (ex: Exception) {
        status.text = ex.message ?: "Pesan belum terkirim. Ketuk KIRIM untuk mencoba lagi."
    } finally {
        // Runs on success, failure and cancellation alike; the button stays disabled while blocked
        // is true.
        sendButton.isEnabled = !blocked
    }
}
