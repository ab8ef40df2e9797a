/*
 * Keeps an open private chat up to date by polling until the scope ends, the user switches to
 * another chat, or an error occurs that a retry will not fix. Each pass fetches the newest message
 * page and then the conversation list. It updates the peer header and blocked state, and redraws
 * the rows only when a render key changes. It then marks the chat read and recomputes the unread
 * badges. Shared Ref holders carry the peer, block, sending and paging state between this loop and
 * the row factories it builds.
 */
package app.ptt

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Polls the messages and the conversation list while the chat with [account] stays open,
 * and renders the messages into [messageContainer].
 */
class ChatMessageLoader(
    private val activity: MainActivity,
    private val account: ChannelOccupant,
    private val conversationId: String,
    private val messageMapper: PageDeduper,
    private val peerRef: Ref.ObjectRef<ChannelOccupant>,
    private val pageCounter: Ref.IntRef,
    private val messageContainer: LinearLayout,
    private val blockedFlag: Ref.BooleanRef,
    private val messageInput: AppCompatEditText,
    private val sendButton: ImageButton,
    private val sendingFlag: Ref.BooleanRef,
    private val olderPagesFlag: Ref.BooleanRef,
    private val statusView: StatusTextView
) {
    /**
     * Before the loop it draws the cached list. Each pass ends by handing its start time and any
     * error to the backoff, which controls the pause before the next pass.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val backoff = PollBackoff(2, 0)
        // Starts as null, so the first successful fetch always renders even if the cached rows
        // looked the same.
        var lastRenderKey: List<Any?>? = null
        // A reopened thread shows the messages cached by its last pass until the first fetch returns.
        val viewerId = activity.currentUser?.id
        // The cache is keyed by viewer and peer, so without a signed-in user nothing is drawn
        // early.
        if (viewerId != null) {
            @Suppress("UNCHECKED_CAST")
            val cached = PeerStateCache.INSTANCE.getList(viewerId, account.id) as List<PrivateMessage>
            if (cached.isNotEmpty()) {
                val rows = cached.map { message ->
                    PageRow(message.id, listOf(message, peerRef.element, activity.currentUser), message.createdAt, PrivateMessageRowFactory(activity, message.senderId == viewerId, peerRef, message))
                }
                MicAgcManager.updateDateChips(messageContainer, ArrayList(rows), true, ActivityAction(21, activity))
            }
        }
        // Switching to another chat ends the loop at the next check.
        while (scope.isActive && activity.currentChatUserId == account.id) {
            activity.awaitActive()
            val startedAt = PollTimer.start("messages")
            var loadError: Throwable? = null
            // Checked again after the wait, since the open chat may have changed while the
            // activity was inactive.
            if (activity.currentChatUserId != account.id) return

            // runCatching also captures CancellationException, which is why the error handling
            // further down rethrows it instead of treating it as a load failure.
            val messagesResult = runCatching {
                withContext(Dispatchers.IO, MessageFetchTask(activity, conversationId, account, 1))
            }

            if (messagesResult.isSuccess) {
                val fetched = messagesResult.getOrThrow()
                val hiddenIds = activity.hiddenMessageIds()
                // Hidden ids are removed after merging, and this filtered list is what gets
                // cached, so a reopened thread also omits them.
                val messages = (messageMapper.accumulate(fetched, false) as List<PrivateMessage>).filter { !hiddenIds.contains(it.id) }
                activity.currentUser?.id?.let { PeerStateCache.INSTANCE.putList(it, account.id, messages) }
                // Stops the pass before any UI work if the scope was cancelled during the fetch.
                scope.ensureActive()

                val conversationsResult = runCatching {
                    withContext(Dispatchers.IO, ConversationFetchTask(10, conversationId, activity))
                }
                val conversationsError = conversationsResult.exceptionOrNull()
                // A failed conversation fetch does not abort the pass. Messages still render,
                // while the header and badges keep their old values. The error only feeds the stop
                // check and the backoff.
                if (conversationsError != null) {
                    if (conversationsError is CancellationException) throw conversationsError
                    loadError = conversationsError
                }
                val conversations = conversationsResult.getOrNull()
                scope.ensureActive()
                if (conversations != null) {
                    activity.updateConversations(conversations)
                }
                // Null when the conversation fetch failed or this peer is not in the list. The
                // blocked state and header then stay as they were.
                val summary = conversations?.firstOrNull { it.peer.id == account.id }
                scope.coroutineContext.ensureActive()

                if (summary != null) {
                    peerRef.element = summary.peer
                    blockedFlag.element = summary.blocked
                    messageInput.isEnabled = !blockedFlag.element
                    messageInput.hint = if (blockedFlag.element) "Pengguna diblokir" else "Pesan:"
                    // Sending also stays disabled while a send is already in flight.
                    sendButton.isEnabled = !blockedFlag.element && !sendingFlag.element
                    sendButton.alpha = if (blockedFlag.element) 0.4f else 1.0f

                    // The chat header is the first child of the layout that holds the message scroll view.
                    val header = ((messageContainer.parent as ScrollView).parent as LinearLayout).getChildAt(0) as LinearLayout
                    // The avatar is assumed to be child 1 and the name block child 2. A different
                    // header layout would make these casts throw.
                    val avatar = header.getChildAt(1) as ImageView
                    avatar.contentDescription = peerRef.element.displayName
                    // The listener reads peerRef at click time, so it shows whichever peer the
                    // latest pass stored.
                    avatar.setOnClickListener { activity.showProfileDialog(peerRef.element, false) }
                    activity.imageLoader.loadImage(avatar, peerRef.element.avatarUrl, 2131230998, true)
                    activity.bindPeerHeader(header.getChildAt(2) as LinearLayout, peerRef.element)
                }

                val zone = TimeZone.getDefault()
                val zoneId = zone.id
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                format.timeZone = zone
                // The day string is part of the key so that a date change redraws the date chips
                // even with no new messages. For example, the same list polled just before and
                // just after midnight yields two different keys. The page counter is included so
                // that loading an older page triggers a redraw.
                val renderKey = listOf(
                    messages,
                    peerRef.element,
                    activity.currentUser,
                    pageCounter.element,
                    "$zoneId:${format.format(Date())}"
                )
                // List equality compares element by element, so redraws depend on the equals of
                // each message and user object.
                if (renderKey != lastRenderKey) {
                    lastRenderKey = renderKey
                    // A non-null cursor means there is an older page to fetch, so a row for
                    // loading it is placed before all messages.
                    val cursor = messageMapper.lastKey
                    val olderPage: List<PageRow> = if (cursor != null) {
                        listOf(
                            PageRow(
                                "older-page",
                                cursor,
                                null,
                                OlderPageViewFactory(account, messageMapper, olderPagesFlag, pageCounter, conversationId, activity)
                            )
                        )
                    } else {
                        emptyList()
                    }
                    // If an id appears twice, only its first occurrence becomes a row.
                    val items = messages.distinctBy { it.id }.map { message ->
                        val mine = message.senderId == activity.currentUser?.id
                        val itemZone = TimeZone.getDefault()
                        val itemZoneId = itemZone.id
                        val itemFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        itemFormat.timeZone = itemZone
                        val itemKey = listOf(
                            message,
                            peerRef.element,
                            activity.currentUser,
                            "$itemZoneId:${itemFormat.format(Date())}"
                        )
                        PageRow(message.id, itemKey, message.createdAt, PrivateMessageRowFactory(activity, mine, peerRef, message))
                    }
                    MicAgcManager.updateDateChips(messageContainer, ArrayList(olderPage + items), true, ActivityAction(21, activity))
                }

                // When the summary is missing, the unread count counts as zero, so no mark-read
                // call is made.
                val readMarked = if (activity.isChatVisible && (summary?.unreadCount ?: 0) > 0) {
                    withContext(Dispatchers.IO, MarkReadTask(account, null, conversationId, activity))
                } else {
                    false
                }

                if (conversations != null) {
                    // Once this chat has been marked read, its counts no longer add to the totals.
                    activity.unreadTotal = conversations.sumOf {
                        if (readMarked && it.peer.id == account.id) 0 else it.unreadCount
                    }
                    activity.newTotal = conversations.sumOf {
                        if (readMarked && it.peer.id == account.id) 0 else it.notificationUnreadCount
                    }
                    activity.updateBadges()
                }
            }

            // Set only when the message fetch itself failed, in which case the whole block above
            // was skipped.
            val messagesError = messagesResult.exceptionOrNull()
            if (messagesError != null) {
                loadError = messagesError
                if (messagesError is CancellationException) throw messagesError
                // The error text replaces the status line only while nothing else has been
                // rendered, so messages already on screen stay visible.
                if (messageContainer.childCount == 1 && messageContainer.getChildAt(0) === statusView) {
                    statusView.text = MainActivity.describeError(messagesError.message ?: "")
                }
            }

            // Stop polling on errors that a retry will not fix.
            val error = loadError
            // The error here is the later of the two. A message failure overrides a conversation
            // failure from the same pass, though both cannot happen together, since conversations
            // are fetched only after a successful message fetch.
            val stopPolling = error != null &&
                (activity.shouldStopPolling(error) || (error as? ApiException)?.code == 401)
            if (stopPolling) return

            // Receives the error from either fetch, or null after a clean pass.
            backoff.await("messages", startedAt, loadError)
        }
    }
}
