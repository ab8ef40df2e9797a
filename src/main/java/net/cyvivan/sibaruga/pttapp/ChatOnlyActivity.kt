package net.cyvivan.sibaruga.pttapp

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.ptt.ActionDispatcher
import app.ptt.Actions3
import app.ptt.ActivityHolder
import app.ptt.ApiClient
import app.ptt.AttachmentBinder
import app.ptt.BackgroundTask
import app.ptt.ChannelOccupant
import app.ptt.ChatActions
import app.ptt.ChatBubbleFactory
import app.ptt.ChatLambda
import app.ptt.ChatOnlyAction
import app.ptt.ChatOnlyClickListener
import app.ptt.ChatOnlyHideTask
import app.ptt.ChatOnlyLambda
import app.ptt.ChatSessionWatcher
import app.ptt.CameraCaptureContract
import app.ptt.ColorPalette
import app.ptt.ConversationStore
import app.ptt.DialogClickListener3
import app.ptt.ImageAttachmentSender
import app.ptt.ImageLoader
import app.ptt.MediaPicker
import app.ptt.ParsedBody
import app.ptt.PeerStateCache
import app.ptt.PresentationImageLoader
import app.ptt.PrivateConversation
import app.ptt.PrivateMessage
import app.ptt.SessionStore
import app.ptt.UiActionTask
import app.ptt.applyChange
import app.ptt.collectChatOnly
import app.tasks.TaskRunnable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import util.ToastUtil

/**
 * Private messages without the voice screen: the conversation list, one conversation with text
 * and image sending, quoting, copying and hiding messages, and the peer menu (profile, delete,
 * block, open Sibaruga). Opened through PrivateMessageEntryActivity (OPEN_MESSAGES,
 * chatOnlyExplicit) when no main screen is live; an optional "peerId" extra opens that
 * conversation. Registering MainActivity closes this screen (ActivityHolder.attachMain).
 */
class ChatOnlyActivity : AppCompatActivity() {

    // Session store and API client. The client asks ChatOnlyLambda 1 and 2 for fresh tokens,
    // which also land in pendingPayload.
    @JvmField
    val lazyFactory: Lazy<SessionStore> = lazy { ChatOnlyAction(this, 6)() as SessionStore }
    val notifier: ApiClient by lazy { ChatOnlyAction(this, 10)() as ApiClient }

    // Signed-in user. viewer and peerProfile name the same profile for their callers.
    @JvmField
    var currentUser: ChannelOccupant? = null
    @JvmField
    var viewer: ChannelOccupant? = null
    @JvmField
    var peerProfile: ChannelOccupant? = null

    // The other side of the open conversation. peerUser names the same profile.
    @JvmField
    var peer: ChannelOccupant? = null
    @JvmField
    var peerUser: ChannelOccupant? = null

    // Access token of the session, null until loaded.
    @JvmField
    var pendingPayload: String? = null

    // Conversation asked for (null shows the conversation list) and the one on screen.
    @JvmField
    var peerId: String? = null
    @JvmField
    var activePeerId: String? = null
    @JvmField
    var blocked = false

    @JvmField
    var resumed = false
    @JvmField
    var chatVisible = false
    @JvmField
    var loadJob: Job? = null
    @JvmField
    var imageJob: Job? = null
    private var presenceJob: Job? = null
    // Identifies this screen to the message presence calls.
    private val presenceClientId = UUID.randomUUID().toString()

    // Any send on the event channel reloads what is on screen; refreshRequests is the same
    // channel for outside callers.
    @JvmField
    val eventChannel: Channel<Unit> = Channel(Channel.CONFLATED)
    @JvmField
    val refreshRequests: Channel<Unit> = eventChannel

    // Messages of the open conversation as last loaded, hidden ones included.
    @JvmField
    val boundedBuffer = BoundedBuffer()
    // Unsent text per peer id.
    @JvmField
    val drafts: MutableMap<String, String> = LinkedHashMap()

    // Long-pressed message and its highlighted row.
    @JvmField
    var pressedMessage: PrivateMessage? = null
    @JvmField
    var highlightedRow: LinearLayout? = null
    @JvmField
    var replyTo: ParsedBody? = null
    @JvmField
    var pendingScrollToBottom = false

    // Image picking: the peer the pick is for, and for the camera the user it was started by.
    @JvmField
    var pickerPeer: String? = null
    @JvmField
    var pendingPeerId: String? = null
    @JvmField
    var sessionHandle: Any? = null
    @JvmField
    val messageBinder = CameraCapture()
    @JvmField
    val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            val picked = pickerPeer
            pickerPeer = null
            // The pick only counts for the conversation it was started in.
            if (uri != null && picked != null && picked == activePeerId) {
                ChatLambda(0, this).invoke(uri, uri)
            }
        }

    @JvmField
    var dialog: Dialog? = null
    @JvmField
    var profileDialog: AlertDialog? = null
    @JvmField
    var popup: PopupWindow? = null

    // Views, set in onCreate. messageRowBinder is lateinit "views", channelFeed "attachments".
    lateinit var root: LinearLayout
    lateinit var status: TextView
    lateinit var scroll: ScrollView
    lateinit var input: AppCompatEditText
    lateinit var send: AppCompatButton
    lateinit var messageActions: View
    lateinit var messageRowBinder: ChatBubbleFactory
    lateinit var channelFeed: ImageLoader
    private lateinit var titleView: TextView
    private lateinit var messageList: LinearLayout
    private lateinit var replyPanel: LinearLayout
    private lateinit var replyText: TextView
    private lateinit var inputRow: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A live, connected main screen takes the intent instead of this screen.
        if (ActivityHolder.routeToMainIfConnected(this, intent)) {
            finish()
            return
        }
        buildViews()
        channelFeed = ImageLoader(this, ChatOnlyAction(this, 0), ChatOnlyAction(this, 1), ChatOnlyAction(this, 2))
        messageRowBinder = ChatBubbleFactory(
            this,
            PresentationImageLoader(this),
            ColorPalette(Color.rgb(77, 234, 244), Color.rgb(244, 197, 66), Color.rgb(154, 164, 178)),
            Actions3(
                ActionDispatcher(1, this, ChatOnlyActivity::class.java, "showProfile", "showProfile(Lapp/ptt/ChannelOccupant;)V", 0, 0),
                ActionDispatcher(1, this, ChatOnlyActivity::class.java, "showChatImage", "showChatImage(Lapp/ptt/ChatImageAttachment;)V", 0, 1),
                AttachmentBinder(this, 0),
                ChatOnlyLambda(this, 0)
            )
        )
        ActivityHolder.chatActivityRef = WeakReference(this)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ChatOnlyClickListener(this@ChatOnlyActivity, 2).onClick(titleView)
            }
        })
        // Every send on eventChannel reloads the chat on screen, once a load still running ends
        // (it may have fetched before the change).
        lifecycleScope.launch {
            while (true) {
                collectChatOnly(this@ChatOnlyActivity)
                loadJob?.join()
                reloadChat(peerId)
            }
        }
        reloadChat(intent.getStringExtra("peerId"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (ActivityHolder.routeToMainIfConnected(this, intent)) {
            saveDraft()
            finish()
            return
        }
        val requested = intent.getStringExtra("peerId")
        if (requested != null && requested != peerId) reloadChat(requested)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        chatVisible = true
        startPresence()
        eventChannel.trySend(Unit)
    }

    override fun onPause() {
        saveDraft()
        resumed = false
        chatVisible = false
        presenceJob?.cancel(null)
        presenceJob = null
        val token = pendingPayload
        if (token != null) {
            lifecycleScope.launch { ChatOnlyHideTask(this@ChatOnlyActivity, token, presenceClientId).run() }
        }
        super.onPause()
    }

    override fun onDestroy() {
        popup?.dismiss()
        dialog?.dismiss()
        profileDialog?.dismiss()
        if (ActivityHolder.chatActivityRef.get() === this) {
            ActivityHolder.chatActivityRef = WeakReference<ChatOnlyActivity>(null)
        }
        super.onDestroy()
    }

    private fun buildViews() {
        val rootView = createColumn()
        rootView.setBackgroundColor(Color.rgb(10, 14, 20))
        root = rootView

        val header = LinearLayout(this)
        header.gravity = Gravity.CENTER_VERTICAL
        header.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
        header.addView(createHeaderButton("←", "Kembali", 2))
        val title = createText("PESAN PRIBADI", 16f)
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.gravity = Gravity.CENTER_VERTICAL
        title.setSingleLine(true)
        title.ellipsize = TextUtils.TruncateAt.END
        title.setPadding(dpToPx(8), 0, dpToPx(8), 0)
        title.setOnClickListener(ChatOnlyClickListener(this, 3))
        titleView = title
        header.addView(title, LinearLayout.LayoutParams(0, dpToPx(44), 1f))
        header.addView(createHeaderButton("⋮", "Menu", 4))
        rootView.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Status line; a tap reloads.
        val statusView = createText("", 12f)
        statusView.setTextColor(Color.rgb(244, 197, 66))
        statusView.setPadding(dpToPx(12), dpToPx(2), dpToPx(12), dpToPx(2))
        statusView.setOnClickListener(ChatOnlyClickListener(this, 5))
        status = statusView
        rootView.addView(statusView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val list = createColumn()
        list.setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4))
        messageList = list
        val scrollView = ScrollView(this)
        scrollView.isFillViewport = true
        scrollView.addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        scroll = scrollView
        rootView.addView(scrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // Actions for a long-pressed message: quote, copy, hide.
        val actions = LinearLayout(this)
        actions.gravity = Gravity.CENTER_VERTICAL
        actions.setBackgroundColor(Color.rgb(24, 30, 40))
        actions.addView(createActionButton("KUTIP") { ChatOnlyAction(this, 3)() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        actions.addView(createActionButton("SALIN") { ChatOnlyAction(this, 5)() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        actions.addView(createActionButton("HAPUS") { ChatOnlyAction(this, 4)() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        actions.addView(createActionButton("✕") { clearMessageHighlight() }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        actions.visibility = View.GONE
        messageActions = actions
        rootView.addView(actions, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Quote being replied to, with a button that drops it.
        val reply = LinearLayout(this)
        reply.gravity = Gravity.CENTER_VERTICAL
        reply.setBackgroundColor(Color.rgb(24, 30, 40))
        reply.setPadding(dpToPx(12), dpToPx(4), dpToPx(4), dpToPx(4))
        val replyLabel = createText("", 12f)
        replyLabel.maxLines = 2
        replyLabel.ellipsize = TextUtils.TruncateAt.END
        replyText = replyLabel
        reply.addView(replyLabel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        reply.addView(createHeaderButton("✕", "Batalkan kutipan", 6))
        reply.visibility = View.GONE
        replyPanel = reply
        rootView.addView(reply, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val row = LinearLayout(this)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
        row.addView(createHeaderButton("☺", "Emoji", 0))
        row.addView(createHeaderButton("＋", "Kirim gambar", 7))
        val editText = AppCompatEditText(this)
        editText.hint = "Tulis pesan…"
        editText.setTextColor(Color.WHITE)
        editText.setHintTextColor(Color.rgb(154, 164, 178))
        editText.maxLines = 4
        input = editText
        // An image pasted, dropped or put in from the keyboard is sent as a picked one (ChatLambda 0).
        MediaPicker.attachPickListener(ChatLambda(0, this), editText)
        row.addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val sendButton = AppCompatButton(this)
        sendButton.text = "KIRIM"
        sendButton.setOnClickListener(ChatOnlyClickListener(this, 1))
        send = sendButton
        row.addView(sendButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        row.visibility = View.GONE
        inputRow = row
        rootView.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        setContentView(rootView)
    }

    private fun createHeaderButton(label: String, description: String, clickId: Int): TextView {
        val button = createText(label, 20f)
        button.contentDescription = description
        button.gravity = Gravity.CENTER
        button.minWidth = dpToPx(44)
        button.minHeight = dpToPx(44)
        button.setOnClickListener(ChatOnlyClickListener(this, clickId))
        return button
    }

    private fun createActionButton(label: String, action: () -> Unit): TextView {
        val button = createText(label, 13f)
        button.gravity = Gravity.CENTER
        button.setTypeface(button.typeface, Typeface.BOLD)
        button.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
        button.setOnClickListener { action() }
        return button
    }

    /** The API client that chat calls go through. */
    fun chatModel(): ApiClient = notifier

    fun dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)

    fun createColumn(): LinearLayout = ToastUtil.createLayout(LinearLayout.VERTICAL, this)

    fun createText(text: String, size: Float): TextView {
        val view = TextView(this)
        view.text = text
        view.textSize = size
        view.setTextColor(Color.WHITE)
        return view
    }

    fun createText_2(text: String, size: Float): TextView = createText(text, size)

    /**
     * Opens the conversation with [peerId], or the conversation list for null. The current draft
     * is saved first, and a running load is replaced.
     */
    fun reloadChat(peerId: String?) {
        if (peerId != activePeerId) {
            saveDraft()
            clearMessageHighlight()
            replyTo = null
            updateReplyPanel()
            val me = currentUser?.id
            val draft = peerId?.let { drafts[it] ?: me?.let { id -> PeerStateCache.INSTANCE.getText(id, it) } }
            setInputText(draft ?: "")
            pendingScrollToBottom = true
        }
        this.peerId = peerId
        activePeerId = peerId
        if (peerId == null) {
            peer = null
            peerUser = null
            blocked = false
            titleView.text = "PESAN PRIBADI"
        }
        inputRow.visibility = if (peerId == null) View.GONE else View.VISIBLE
        loadJob?.cancel(null)
        loadJob = lifecycleScope.launch {
            try {
                loadChat(peerId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                status.text = error.message ?: "Pesan belum dapat dimuat. Ketuk di sini untuk mencoba lagi."
            }
        }
    }

    private suspend fun loadChat(peerId: String?) {
        val token = pendingPayload ?: loadToken() ?: return
        if (currentUser == null) {
            val me = withContext(Dispatchers.IO) { ChatOnlyAction(this@ChatOnlyActivity, 13)() } as ChannelOccupant
            currentUser = me
            viewer = me
            peerProfile = me
            startPresence()
        }
        @Suppress("UNCHECKED_CAST")
        val conversations = withContext(Dispatchers.IO) { notifier.listConversations(pendingPayload ?: token) } as List<PrivateConversation>
        if (peerId == null) {
            status.text = ""
            renderConversations(conversations)
            return
        }
        val conversation = conversations.firstOrNull { it.peer.id == peerId }
        if (conversation != null) {
            peer = conversation.peer
            peerUser = conversation.peer
            blocked = conversation.blocked
        } else if (peer?.id != peerId) {
            peer = null
            peerUser = null
            blocked = false
        }
        titleView.text = peer?.displayName ?: "PESAN PRIBADI"
        @Suppress("UNCHECKED_CAST")
        val messages = withContext(Dispatchers.IO) { ChatActions(this@ChatOnlyActivity, pendingPayload ?: token, peerId, 2)() } as List<PrivateMessage>
        boundedBuffer.replace(messages)
        send.isEnabled = !blocked
        input.isEnabled = !blocked
        status.text = if (blocked) "Percakapan ini diblokir." else ""
        renderMessages(boundedBuffer.snapshot())
        // Incoming messages not read yet are marked read once shown.
        if (messages.any { it.senderId == peerId && it.readAt.isNullOrEmpty() }) {
            withContext(Dispatchers.IO) { ChatActions(this@ChatOnlyActivity, pendingPayload ?: token, peerId, 1)() }
        }
    }

    private suspend fun loadToken(): String? {
        val session = withContext(Dispatchers.IO) { ChatOnlyAction(this@ChatOnlyActivity, 12)() } as JSONObject?
        val token = session?.optString("token")
        if (token.isNullOrBlank()) {
            status.text = "Masuk ke Sibaruga terlebih dahulu untuk membuka pesan."
            return null
        }
        pendingPayload = token
        return token
    }

    // Presence polling runs while the screen is resumed and a session is known.
    private fun startPresence() {
        val token = pendingPayload ?: return
        if (!resumed || currentUser == null || presenceJob?.isActive == true) return
        presenceJob = lifecycleScope.launch { ChatSessionWatcher(this@ChatOnlyActivity, token, presenceClientId)(this) }
    }

    private fun renderConversations(conversations: List<PrivateConversation>) {
        messageList.removeAllViews()
        for (conversation in conversations) {
            messageList.addView(UiActionTask(this, conversation, viewer, 1)() as View)
        }
        if (conversations.isEmpty()) {
            messageList.addView(ChatOnlyAction(this, 14)() as View)
        }
    }

    /** Shows [messages] in the open conversation, without the ones hidden on this device. */
    fun renderMessages(messages: List<PrivateMessage>) {
        val me = currentUser ?: return
        val peerId = activePeerId ?: return
        val hidden = ConversationStore(this, me.id).prefs.getStringSet("hidden:private:$peerId", emptySet()) ?: emptySet()
        messageList.removeAllViews()
        highlightedRow = null
        var shown = 0
        for (message in messages) {
            if (hidden.contains(message.id)) continue
            val row = BackgroundTask(message, me, this, peerUser, 1).invoke() as View
            messageList.addView(row)
            shown++
        }
        if (shown == 0) {
            messageList.addView(ChatOnlyAction(this, 9)() as View)
        }
        if (pendingScrollToBottom) {
            pendingScrollToBottom = false
            scroll.post(TaskRunnable(4, this))
        }
    }

    fun clearMessageHighlight() {
        highlightedRow?.setBackgroundColor(Color.TRANSPARENT)
        highlightedRow = null
        pressedMessage = null
        messageActions.visibility = View.GONE
    }

    fun updateReplyPanel() {
        val target = replyTo
        if (target == null) {
            replyPanel.visibility = View.GONE
            return
        }
        replyText.text = "↩ ${target.author.orEmpty()}: ${target.excerpt.orEmpty()}"
        replyPanel.visibility = View.VISIBLE
    }

    /** Keeps the typed text of the open conversation for when it is opened again. */
    fun saveDraft() {
        val peerId = activePeerId ?: return
        val text = input.text?.toString().orEmpty()
        if (text.isEmpty()) drafts.remove(peerId) else drafts[peerId] = text
        currentUser?.id?.let { PeerStateCache.INSTANCE.putText(it, peerId, text) }
    }

    fun setInputText(text: String) {
        input.setText(text)
        input.setSelection(text.length)
    }

    /** Stops a running send and forgets a started image pick. */
    fun cancelSend() {
        imageJob?.cancel(null)
        pickerPeer = null
        pendingPeerId = null
    }

    /** Leaves the chat screen, unless an image is still being prepared or sent. */
    fun exitChat() {
        if (imageJob?.isActive == true) {
            status.text = "Tunggu pengiriman atau penyiapan gambar selesai."
            return
        }
        cancelSend()
        saveDraft()
        resumed = false
        loadJob?.cancel(null)
        finish()
    }

    /** Prepares [uri] for sending to the open conversation; [onFinish] runs when that ends. */
    fun sendImage(uri: Uri, onFinish: () -> Any?) {
        val peerId = activePeerId
        val me = currentUser?.id
        if (peerId == null || me == null) {
            onFinish()
            return
        }
        imageJob = lifecycleScope.launch {
            ImageAttachmentSender(this@ChatOnlyActivity, uri, peerId, me) { onFinish() }.send()
        }
    }

    /** Clears the conversation with [user] from the account at once, then reloads. */
    fun deleteConversation(user: ChannelOccupant) {
        val token = pendingPayload ?: return
        if (imageJob?.isActive == true) return
        imageJob = lifecycleScope.launch {
            applyChange({ accessToken -> notifier.clearMessages(accessToken, user.id) }, token)
        }
    }

    /** Asks [title] / [message]; on YA, [action] runs with the access token, then the chat reloads. */
    fun showConfirmDialog(title: String, message: String, action: (String) -> Any?) {
        profileDialog?.dismiss()
        val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Sibaruga_Dialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setNegativeButton("BATAL", null)
        builder.setPositiveButton("YA", DialogClickListener3(2, this, action))
        profileDialog = builder.show()
    }

    /** Profile card of a message author. */
    fun showProfile(user: ChannelOccupant) {
        profileDialog?.dismiss()
        val details = listOf(
            if (user.username.isNullOrBlank()) null else "@" + user.username,
            user.callsign,
            user.statusText
        ).filter { !it.isNullOrBlank() }
        val builder = MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_Sibaruga_Dialog)
        builder.setTitle(user.displayName)
        builder.setMessage(details.joinToString("\n"))
        builder.setPositiveButton("TUTUP", null)
        profileDialog = builder.show()
    }

    /** The peer menu (profile, delete, block, open Sibaruga, close) for [user]. */
    fun showUserActions(user: ChannelOccupant) {
        if (peer?.id == user.id) ChatOnlyClickListener(this, 4).onClick(titleView)
    }

    /**
     * Camera capture for a chat image. The photo goes to a cache file handed to the camera app
     * through AvatarCameraProvider; a taken photo is sent through ChatLambda kind 1, which deletes
     * the file when done.
     */
    inner class CameraCapture {
        /** Keeps the file name in the saved state, so a re-created screen still finds the photo. */
        private val saved = app.appcheck.CameraCapture(this@ChatOnlyActivity)
        private var file: File?
            get() = (saved.fileName as String?)?.let { File(File(cacheDir, "chat-camera"), it) }
            set(value) { saved.fileName = value?.name }
        private val launcher = registerForActivityResult(CameraCaptureContract(0)) { result ->
            onCaptured(result == true)
        }

        fun start() {
            try {
                val dir = File(cacheDir, "chat-camera")
                dir.mkdirs()
                val target = File(dir, UUID.randomUUID().toString() + ".jpg")
                file = target
                launcher.launch(FileProvider.getUriForFile(this@ChatOnlyActivity, "$packageName.avatar-camera", target))
            } catch (e: RuntimeException) {
                file?.delete()
                file = null
                ChatOnlyAction(this@ChatOnlyActivity, 11)()
            }
        }

        private fun onCaptured(taken: Boolean) {
            val target = file
            file = null
            if (!taken || target == null || target.length() <= 0L) {
                target?.delete()
                pickerPeer = null
                pendingPeerId = null
                return
            }
            val uri = FileProvider.getUriForFile(this@ChatOnlyActivity, "$packageName.avatar-camera", target)
            ChatLambda(1, this@ChatOnlyActivity).invoke(uri, { target.delete() })
        }
    }

    /** The last loaded page of messages, at most [CAPACITY] of them. */
    class BoundedBuffer {
        private val items = ArrayList<PrivateMessage>()

        @Synchronized
        fun replace(messages: List<PrivateMessage>) {
            items.clear()
            items.addAll(messages.takeLast(CAPACITY))
        }

        @Synchronized
        fun snapshot(): List<PrivateMessage> = ArrayList(items)

        companion object {
            const val CAPACITY = 500
        }
    }

    companion object {
        @JvmField
        var DEFAULT_FLAG = 0
        @JvmField
        var staticMarker = 0
        @JvmField
        var initMarker = 0

        /** Adds a full-width button to a menu column; a tap closes [dialog], then runs [action]. */
        @JvmStatic
        fun addDialogButton(column: LinearLayout, activity: ChatOnlyActivity, dialog: AlertDialog, label: String, action: () -> Any?) {
            val button = AppCompatButton(activity)
            button.text = label
            button.setOnClickListener {
                dialog.dismiss()
                action()
            }
            column.addView(button, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
