/*
 * Polls the conversation list in a loop until the scope stops, a session error is handled, or a
 * 401 arrives. Each pass waits on awaitForeground, fetches the list on the IO dispatcher and
 * renders one chip per distinct peer. A failed fetch writes a readable error into the status
 * label. Every pass that does not break ends with backoffPolicy.retryDelay, keyed "messages" with
 * the pass's token and its error.
 */
package app.ptt

import android.widget.LinearLayout
import chat.roster.RosterBadges
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class LoadMessagesCoroutine(
    private val `this$0`: MainActivity,
    private val `$channel`: String,
    private val `$messageListView`: LinearLayout,
    private val `$statusTextView`: ChannelInfo_Label,
) {
    suspend operator fun LoadMessagesCoroutine.invoke(scope: CoroutineScope) {
        // Built once before the loop, so the same instance serves every pass's retryDelay call.
        val backoffPolicy = RosterBadges(2, 0.toByte())
        while (true) {
            // This check ends the loop normally instead of throwing.
            if (!scope.isActive) {
                break
            }

            `this$0`.awaitForeground()

            // The token is handed to retryDelay at the end of this same pass, under the same
            // "messages" key.
            val retryToken = ScheduleClock.start("messages")
            var error: Throwable? = null
            // runCatching also catches CancellationException, which is why the failure branch
            // rethrows it.
            val conversationHandles = runCatching<List<PendingRoom>> {
                withContext(Dispatchers.IO) { ApiCall(12, `$channel`, `this$0`).invoke() as List<PendingRoom> }
            }
            conversationHandles.onSuccess { conversations ->
                scope.ensureActive()
                MainActivity.showConversations(`this$0`, conversations)
                // One entry per user, first occurrence wins
                val seen = HashSet<Any?>()
                val uniqueConversations = ArrayList<PendingRoom>()
                for (conversation in conversations) {
                    // HashSet.add returns false for a repeated id; with peers A, B, A only the
                    // first A and B are kept.
                    if (seen.add(conversation.peer.id)) {
                        uniqueConversations.add(conversation)
                    }
                }
                // Sized to the deduplicated count, one chip per kept conversation.
                val chats = ArrayList<ChipItem>(uniqueConversations.size)
                for (conversation in uniqueConversations) {
                    chats.add(ChipItem(
                        conversation.peer.id,
                        conversation,
                        null,
                        HiddenPreviewTask(`this$0`, conversation, 0)
                    ))
                }
                AudioDecoder.renderItems(`$messageListView`, chats, false, DialogTask(22, `this$0`))
            }
            val throwable = conversationHandles.exceptionOrNull()
            if (throwable != null) {
                error = throwable
                // Rethrowing lets cancellation end the loop rather than be shown as an error.
                if (throwable is CancellationException) {
                    throw throwable
                }
                // A null message is passed to describeError as an empty string.
                `$statusTextView`.setText(
                    MainActivity.describeError(
                        throwable.message
                            ?: ""
                    )
                )
            }
            // error stays null after a success, so the session and 401 checks apply only to
            // failures.
            val failure = error
            if (failure != null) {
                // When handleSessionError returns true, polling stops without another delay.
                if (`this$0`.handleSessionError(failure)) {
                    break
                }
                val httpException = failure as? HttpException
                // A 401 also ends polling; any other HTTP code falls through to the backoff.
                if (httpException != null && httpException.code == 401) {
                    break
                }
            }
            // A successful pass passes a null error here.
            backoffPolicy.retryDelay("messages", retryToken, error)
        }
    }
}
