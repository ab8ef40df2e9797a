package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * One poll of the private chat: the newest page of messages exchanged with peer, fetched with the
 * session token (GET /v1/messages/{peerId}). Blocking; the caller runs it on Dispatchers.IO. kind
 * is the call site's kind.
 */
class MessageFetchTask(
    private val activity: MainActivity,
    private val token: String,
    private val peer: ChannelOccupant,
    private val kind: Int,
) : suspend (CoroutineScope) -> List<*> {
    override suspend fun invoke(scope: CoroutineScope): List<*> =
        activity.getAudioRoute().fetchMessages(token, peer.id, null)
}
