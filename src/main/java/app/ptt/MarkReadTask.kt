package app.ptt

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Marks the private chat with peer as read on the server (POST /v1/messages/{peerId}/read) and
 * answers true, so the caller drops the chat's unread counts from the totals. A failure reaches
 * the caller. Blocking; the caller runs it on Dispatchers.IO. continuation is the call site's
 * unused slot.
 */
class MarkReadTask(
    private val peer: ChannelOccupant,
    private val continuation: Continuation<*>?,
    private val token: String,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        activity.getAudioRoute().markMessagesRead(token, peer.id)
        return true
    }
}
