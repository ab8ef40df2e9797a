package app.ptt

import kotlinx.coroutines.CoroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Block for `withContext(Dispatchers.IO, ...)` of the chat poller: loads the conversation list
 * with the auth token (ApiCall kind 10, ApiClient.listConversations); it gives each peer's
 * summary and blocked state. A failed request throws to the caller.
 */
class ConversationFetchTask(
    private val kind: Int,
    private val authToken: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> List<PrivateConversation> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): List<PrivateConversation> =
        ApiCall(kind, authToken, activity).invoke() as List<PrivateConversation>
}
