package app.ptt

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.media.AudioDeviceCallback
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import app.receiver.AudioRouteCallback
import app.receiver.PttStateReceiver
import chat.roster.RecordCommandRef
import androidx.core.content.ContextCompat
import java.util.Locale
import net.cyvivan.sibaruga.pttapp.FloatingMediaHost
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService
import net.cyvivan.sibaruga.pttapp.R
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

class PlayerPanel(
    @JvmField
    val activity: MainActivity,
    host: LinearLayout,
    @JvmField
    val commandBus: MediaCommandBus,
    @JvmField
    val restoreListener: ThunkSupplier,
    @JvmField
    val monitorState: RecordCommandRef,
    @JvmField
    val menuTask: MenuActionTask,
    val mainCommand: MainActivityCommand
) {
    val callback = DeckCallback(22)
    val accentColor = Color.rgb(120, 246, 255)
    @JvmField
    val prefs: SharedPreferences = activity.getSharedPreferences("media_deck_ui", Context.MODE_PRIVATE)
    val contentRoot = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(8), dp(4), dp(8), dp(12))
    }
    @JvmField
    val idleRoot = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val urlRoot = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val soundCloudRoot = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val nowPlayingText = TextView(activity).apply { setTextColor(accentColor); textSize = 12f }
    @JvmField
    val urlInput = EditText(activity).apply {
        setTextColor(Color.WHITE); setHintTextColor(Color.LTGRAY); textSize = 13f; setSingleLine(true)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI; hint = "Tautan video atau audio HTTPS"
    }
    val nativeContainer = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val playerRoot = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val karaokePanel = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val recordBroadcastSwitch = SwitchCompat(activity).apply {
        text = "SIARKAN AUDIO PEMUTAR"; textSize = 10f; setTextColor(Color.CYAN); isChecked = true
        setOnCheckedChangeListener(DeckSwitchListener(this@PlayerPanel, 0))
    }
    @JvmField
    val recordPanel = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val recordingTimerText = createLabel("REKAMAN · 00:00")
    val recordingSeekBar = SeekBar(activity).apply { max = 1000 }
    val recordingPositionText = createLabel("0:00 / 0:00")
    val recordingTitleLabel = createLabel("")
    val playPauseButton = ImageButton(activity)
    var recordingName = ""
    val idleScroll = ScrollView(activity)
    val closeButton = CloseButton(activity).apply {
        elevation = dp(12).toFloat(); contentDescription = "Tutup YouTube"
        setOnClickListener(DeckClickListener(this@PlayerPanel, 3))
    }
    val webContainer = FrameLayout(activity).apply { visibility = View.GONE }
    val sourceIcon = ImageView(activity)
    val nowPlayingText1 = createLabel("YouTube").apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }
    val sourceHeaderRow = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.rgb(17, 25, 29))
    }
    val karaokeSwitch = SwitchCompat(activity).apply {
        text = "MODE KARAOKE"; textSize = 10f; setTextColor(accentColor); contentDescription = "Mode karaoke YouTube"
    }
    val karaokeSettingsButton = ImageButton(activity).apply {
        contentDescription = "Pengaturan mic dan efek karaoke"
        setImageResource(R.drawable.ic_phone)
        setBackgroundResource(R.drawable.dark_speaker_round_button)
        setPadding(dp(7), dp(7), dp(7), dp(7))
        setOnClickListener(DeckClickListener(this@PlayerPanel, 4))
    }
    val karaokeModeNotice = createLabel("").apply { textSize = 10f; maxLines = 2; visibility = View.GONE }
    /**
     * AudioDeviceCallback exists only from API 23, so below that there is no route callback to
     * register.
     */
    val audioRouteCallback: AudioRouteCallback? = if (Build.VERSION.SDK_INT >= 23) AudioRouteCallback(3, this) else null
    val karaokeStateHandler = PttStateReceiver(4, this)
    val nativeControls = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    @JvmField
    var displayMode = "full"
    @JvmField
    val webState = WebResumeState(1)
    @JvmField
    @set:JvmName("assignSource")
    var source = "idle"
    var route = "internal"
    val seekBars = LinkedHashMap<String, SeekBar>()
    val queueRows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    val queueCountText = createLabel("ANTREAN MUSIK · 0")
    val queuePlayButton = ImageButton(activity)
    @JvmField
    var savedQueueNames: List<String> = emptyList()
    @JvmField
    val openDialogs = LinkedHashSet<AlertDialog>()
    val listenSwitch = SwitchCompat(activity).apply {
        text = "SIARKAN AUDIO PEMUTAR"; contentDescription = "Siarkan audio pemutar"; setTextColor(accentColor)
        textSize = 10f; maxLines = 2; maxWidth = dp(170)
    }
    val soundCloudSwitch = SwitchCompat(activity).apply {
        text = "SIARKAN AUDIO PEMUTAR"; contentDescription = "Siarkan audio SoundCloud"; setTextColor(accentColor)
        textSize = 10f; maxLines = 2; maxWidth = dp(170)
    }
    val routeSpinner = Spinner(activity)
    @JvmField
    val statusText = TextView(activity).apply { setTextColor(Color.LTGRAY); textSize = 11f }
    val seekBar = SeekBar(activity).apply { max = 1000 }
    val positionText = TextView(activity).apply { setTextColor(Color.LTGRAY); textSize = 11f }
    var activeDialog: AlertDialog? = null
    var queueDialog: AlertDialog? = null
    @JvmField
    var pendingAction: String? = null
    @JvmField
    var loadingPage = false
    @JvmField
    var pendingRestore = false
    var updatingBroadcastSwitch = false
    @JvmField
    var suppressToggleEvents = false
    @JvmField
    var youtubeCaptureActive = false
    @JvmField
    var musicMode = false
    var receiversRegistered = false
    @JvmField
    var webView: EventWebView? = null
    @JvmField
    var webViewId = 0
    @JvmField
    var floatingHost: FloatingMediaHost? = null
    var miniTitleText: TextView? = null
    var miniPlayButton: ImageButton? = null
    var lastIntent: Intent? = null
    var usbDetected = false
    @JvmField
    var applyingState = false
    @JvmField
    var playing = false
    var queueState: Pair<List<String>, Int>? = null
    var queueBuilt = false
    var karaokeView: MicRecorder? = null
    @get:JvmName("recordingPanelOrNull")
    var recordingPanel: RecordingPanel? = null
    var recordingTitleText: TextView? = null
    var recordStartButton: Button? = null
    var recordStopButton: Button? = null
    var recordingActive = false
    var recordingSaving = false
    var recordCloseButton: CloseButton? = null

    init {
        // The URL field accepts at most 8192 characters.
        urlInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8192))
        urlInput.setText(prefs.getString("url", "") ?: "")
        urlInput.addTextChangedListener(UrlTextWatcher(2, this))
        idleScroll.addView(contentRoot)
        host.addView(idleScroll, LinearLayout.LayoutParams(-1, -1))

        val sourceHeader = LinearLayout(activity)
        sourceHeader.gravity = Gravity.CENTER_VERTICAL
        sourceIcon.setImageDrawable(MediaControlIcon(activity, "youtube"))
        sourceIcon.contentDescription = "YouTube"
        sourceHeader.addView(sourceIcon, LinearLayout.LayoutParams(dp(24), dp(24)))
        sourceHeader.addView(nowPlayingText1, LinearLayout.LayoutParams(0, -2, 1f))
        sourceHeader.addView(karaokeSettingsButton, LinearLayout.LayoutParams(dp(40), dp(40)).apply { marginEnd = dp(4) })
        sourceHeader.addView(karaokeSwitch, LinearLayout.LayoutParams(-2, dp(48)))
        sourceHeader.addView(closeButton, LinearLayout.LayoutParams(dp(40), dp(40)).apply { setMargins(dp(5), 0, dp(3), 0) })
        sourceHeaderRow.addView(sourceHeader, LinearLayout.LayoutParams(-1, dp(48)))
        sourceHeaderRow.addView(karaokeModeNotice)
        webContainer.addView(sourceHeaderRow, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        karaokeSwitch.maxWidth = dp(170)
        karaokeSwitch.maxLines = 2
        karaokeSwitch.setOnCheckedChangeListener(DeckSwitchListener(this, 1))
        soundCloudSwitch.setOnCheckedChangeListener(DeckSwitchListener(this, 2))
        listenSwitch.setOnCheckedChangeListener(DeckSwitchListener(this, 3))
        host.addView(webContainer, LinearLayout.LayoutParams(-1, 0, 1f))
        // The long click is consumed, so nothing else reacts to it.
        karaokeSwitch.setOnLongClickListener { true }

        contentRoot.addView(idleRoot)
        contentRoot.addView(soundCloudRoot)
        val soundCloudHeader = LinearLayout(activity)
        soundCloudHeader.gravity = Gravity.CENTER_VERTICAL
        soundCloudHeader.addView(createLabel("SOUNDCLOUD").apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }, LinearLayout.LayoutParams(0, -2, 1f))
        soundCloudHeader.addView(soundCloudSwitch, LinearLayout.LayoutParams(-2, dp(48)))
        soundCloudHeader.addView(CloseButton(activity).apply {
            contentDescription = "Tutup SoundCloud"; setOnClickListener(DeckClickListener(this@PlayerPanel, 5))
        }, LinearLayout.LayoutParams(dp(40), dp(40)))
        soundCloudRoot.addView(soundCloudHeader)

        val firstRow = LinearLayout(activity); idleRoot.addView(firstRow)
        addSourceButton(firstRow, "YOUTUBE", "youtube", DeckAction(this, 25))
        addSourceButton(firstRow, "MUSIK LOKAL", "music", DeckAction(this, 26))
        val secondRow = LinearLayout(activity); idleRoot.addView(secondRow)
        addSourceButton(secondRow, "RADIO / TAUTAN", "radio", DeckAction(this, 15))
        addSourceButton(secondRow, "SOUNDCLOUD", "cloud", DeckAction(this, 16))
        val thirdRow = LinearLayout(activity); idleRoot.addView(thirdRow)
        addSourceButton(thirdRow, "REKAM AUDIO CH", "record", DeckAction(this, 17))
        val fourthRow = LinearLayout(activity); idleRoot.addView(fourthRow)
        addSourceButton(fourthRow, "KARAOKE · HEADSET KABEL", "music", DeckAction(this, 18))

        contentRoot.addView(karaokePanel)
        contentRoot.addView(recordPanel)
        val recordHeader = LinearLayout(activity)
        recordHeader.gravity = Gravity.CENTER_VERTICAL
        recordPanel.addView(recordHeader)
        recordHeader.addView(recordingTimerText, LinearLayout.LayoutParams(0, -2, 1f))
        recordHeader.addView(recordBroadcastSwitch, LinearLayout.LayoutParams(-2, -2))
        val recordClose = CloseButton(activity).apply {
            contentDescription = "Tutup dan simpan rekaman; hentikan playback"; setOnClickListener(DeckClickListener(this@PlayerPanel, 1))
        }
        recordHeader.addView(recordClose, LinearLayout.LayoutParams(dp(40), dp(40)))
        recordCloseButton = recordClose
        recordPanel.addView(recordingTitleLabel)
        val recordingControls = LinearLayout(activity); recordPanel.addView(recordingControls)
        createIconButton(recordingControls, "previous", "Rekaman sebelumnya", DeckAction(this, 19))
        recordingControls.addView(playPauseButton, LinearLayout.LayoutParams(0, dp(48), 1f))
        playPauseButton.setBackgroundResource(R.drawable.dark_speaker_round_button)
        playPauseButton.setPadding(dp(12), dp(12), dp(12), dp(12))
        playPauseButton.setOnClickListener(DeckClickListener(this, 2))
        updatePlayButton(playPauseButton)
        createIconButton(recordingControls, "next", "Rekaman berikutnya", DeckAction(this, 20))
        createIconButton(recordingControls, "stop", "Hentikan playback rekaman", DeckAction(this, 21))
        recordPanel.addView(recordingSeekBar)
        recordPanel.addView(recordingPositionText)
        recordingSeekBar.setOnSeekBarChangeListener(DeckSeekListener(this, 0))
        recordPanel.addView(createLabel("Playback disiarkan hanya saat PTT aktif dan toggle siaran hidup."))

        idleRoot.addView(urlRoot)
        urlRoot.addView(urlInput, LinearLayout.LayoutParams(-1, dp(44)))
        val urlRow = LinearLayout(activity); urlRoot.addView(urlRow)
        addSourceButton(urlRow, "BUKA TAUTAN", "link", DeckAction(this, 22))
        addSourceButton(urlRow, "CARI DI YOUTUBE", "search", DeckAction(this, 24))
        contentRoot.addView(playerRoot)
        // Runs last, after every view it shows or hides has been created.
        setSource("idle")
    }

    var lastUrl = "https://m.youtube.com/"

    fun openWebPlayer(url: String, loadDirect: Boolean = false, compactEmbed: Boolean = false) {
        // Reason "replace_page" tears down only the old WebView. The active dialog and the
        // registered receivers survive, because the new page belongs to the same source.
        stopWebPlayer("replace_page")
        closeButton.visibility = View.VISIBLE
        // Direct loads that are not video links are remembered as lastUrl.
        if (loadDirect && ChannelUtils.extractYoutubeVideoId(url) == null) lastUrl = url
        idleRoot.visibility = View.GONE
        idleScroll.visibility = View.GONE
        closeButton.contentDescription = if (!loadDirect && !compactEmbed) "Tutup pemutar web" else "Tutup YouTube"
        webContainer.visibility = View.VISIBLE
        nowPlayingText1.text = when (source) {
            "youtube" -> "YouTube"
            "soundcloud" -> "SoundCloud"
            else -> "Pemutar web"
        }
        sourceIcon.setImageDrawable(MediaControlIcon(activity, if (source != "youtube") "cloud" else "youtube"))
        // The karaoke switch only applies to YouTube and SoundCloud pages.
        karaokeSwitch.visibility = if (getWebSource() != null) View.VISIBLE else View.GONE
        if (getWebSource() != null) {
            if (!receiversRegistered) {
                ContextCompat.registerReceiver(activity, karaokeStateHandler, IntentFilter("pttlab.KARAOKE_STATE"), ContextCompat.RECEIVER_NOT_EXPORTED)
                receiversRegistered = true
                if (Build.VERSION.SDK_INT >= 23) {
                    val routeCallback = audioRouteCallback
                    if (routeCallback != null) {
                        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        audioManager.registerAudioDeviceCallback(routeCallback as AudioDeviceCallback, Handler(Looper.getMainLooper()))
                    }
                }
                updateKaraokeLabel()
            }
            sendServiceCommand("state")
        }
        val web = EventWebView(activity)
        web.compactYoutubeEmbed = compactEmbed
        webView = web
        // Every WebView gets a fresh id from the shared counter. Callbacks can then be matched to
        // the view that raised them, and logWebEvent reports "retired" for any view that is no
        // longer panel.webView.
        val id = EventLogger.eventCounter.incrementAndGet()
        webViewId = id
        displayMode = "full"
        webState.source = null
        webState.position = 0L
        // The source is captured at open time, so later client and event callbacks report the
        // source this page was opened for, even after the panel's source changes.
        val openedSource = source
        web.events = WebEventLogger(id, web, this, openedSource)
        val webViewVersion = if (Build.VERSION.SDK_INT >= 26) {
            runCatching { WebView.getCurrentWebViewPackage()?.versionName }.getOrNull()
        } else null
        logEvent("web_open", "version=1.5.5 code=1550 androidApi=${Build.VERSION.SDK_INT} webViewVersion=${webViewVersion ?: "unknown"}")
        web.settings.apply {
            // Scripts and DOM storage are on for the players. File and content access are off,
            // mixed content is never allowed, and media needs a user gesture.
            javaScriptEnabled = true; domStorageEnabled = true; allowFileAccess = false; allowContentAccess = false
            mediaPlaybackRequiresUserGesture = true; mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            useWideViewPort = true; loadWithOverviewMode = true
        }
        web.webViewClient = DeckWebViewClient(loadDirect, this, web, id, openedSource)
        web.webChromeClient = WebChromeClient()
        webContainer.addView(web, FrameLayout.LayoutParams(-1, -1).apply { topMargin = dp(48) })
        sourceHeaderRow.bringToFront()
        updateWebViewMargin()
        if (loadDirect) web.loadUrl(url) else web.loadDataWithBaseURL(
            if (compactEmbed) "https://${activity.packageName}/" else "https://app.mediadeck.example/",
            "<!doctype html><html><meta name='viewport' content='width=device-width,initial-scale=1'><body style='margin:0;background:#111;height:100vh;overflow:hidden'><iframe width='100%' height='100%' src='$url' title='Pemutar resmi' frameborder='0' allow='encrypted-media; picture-in-picture' referrerpolicy='strict-origin-when-cross-origin'></iframe></body></html>",
            "text/html", "UTF-8", null
        )
    }

    /**
     * Example: with source "radio", "pause" becomes "radio:pause"; with source "native" it becomes
     * "local:pause". Commands such as "state" or "close" are never prefixed.
     */
    fun dispatchCommand(command: String, value: Int = 0, immediate: Boolean = false) {
        // Local and radio playback share one service, so their transport commands carry a prefix.
        val routed = if (setOf("native", "radio").contains(source) && setOf(
                "resume", "pause", "stop", "seek", "next", "previous", "queuePlay", "queueRemove", "repeat", "shuffle"
            ).contains(command)
        ) "${if (source != "radio") "local" else "radio"}:$command" else command
        commandBus.dispatch(routed, value, immediate, emptyList(), emptyList())
    }

    fun openYoutubeEmbed(videoId: String) {
        // Read before openWebPlayer, which resets displayMode to "full". A player that was docked
        // as mini is then re-docked without animation.
        val wasMini = displayMode == "mini"
        val dock = floatingHost
        openWebPlayer(
            "https://www.youtube.com/embed/$videoId?playsinline=1&enablejsapi=1&origin=${Uri.encode("https://${activity.packageName}")}",
            compactEmbed = true
        )
        if (wasMini && dock != null) dockMediaHost(dock, false)
    }

    fun addSourceButton(parent: LinearLayout, text: String, icon: String, action: () -> Unit) {
        val button = addActionButton(parent, text, action)
        val drawable = MediaControlIcon(activity, icon)
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        button.compoundDrawablePadding = dp(6)
        button.contentDescription = text
        button.gravity = Gravity.CENTER
        button.maxLines = 1
        button.ellipsize = TextUtils.TruncateAt.END
        button.addOnLayoutChangeListener(IconCenteringListener(button, drawable, this))
    }

    fun onPlayerState(intent: Intent) {
        // A copy is kept so setSource can replay it later.
        lastIntent = Intent(intent)
        karaokeView?.let { panel ->
            if (intent.hasExtra("released")) panel.ready = !intent.getBooleanExtra("released", true)
            panel.emptyLabel.text = intent.getStringExtra("error")?.takeUnless { it.isBlank() }
                ?: intent.getStringExtra("title") ?: "Belum ada musik"
        }
        val error = intent.getStringExtra("error") ?: ""
        // An error intent only shows the message; none of the other state in it is applied.
        if (!error.isBlank()) {
            statusText.text = error
            Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
            if (source == "record") {
                recordingTitleLabel.text = error
                recordingTitleText?.text = error
            }
            return
        }
        // Set while views are updated from service state, and always cleared in the finally block,
        // even if an update throws.
        applyingState = true
        try {
            for ((key, bar) in seekBars) {
                // A bar the user is dragging is left alone so the broadcast does not fight the
                // touch. Values are clamped to 0..100.
                if (intent.hasExtra(key) && !bar.isPressed) bar.progress = intent.getIntExtra(key, bar.progress).coerceIn(0, 100)
            }
            if (queueBuilt && source == "native" && intent.hasExtra("queueTitles")) {
                // Local-specific keys take precedence over the generic queue keys when both are
                // present.
                val titles = intent.getStringArrayListExtra(if (!intent.hasExtra("localQueueTitles")) "queueTitles" else "localQueueTitles")
                    ?: emptyList<String>()
                updateQueue(intent.getIntExtra(if (!intent.hasExtra("localQueueIndex")) "queueIndex" else "localQueueIndex", -1), titles)
            }
            if (intent.hasExtra("savedQueueNames")) {
                savedQueueNames = (intent.getStringArrayListExtra("savedQueueNames") ?: emptyList<String>()).toList()
            }
            // An intent without "activeSource" counts as active. Otherwise native needs "local"
            // and radio needs "radio"; every other source counts as active.
            val nativeActive = !intent.hasExtra("activeSource") || when (source) {
                "native" -> intent.getStringExtra("activeSource") == "local"
                "radio" -> intent.getStringExtra("activeSource") == "radio"
                else -> true
            }
            playing = nativeActive && intent.getBooleanExtra("playing", false)
            updatePlayButton(queuePlayButton)
            updatePlayButton(playPauseButton)
            usbDetected = intent.getBooleanExtra("usbDetected", false)
            nowPlayingText.text = if (nativeActive) intent.getStringExtra("title")
            else if (source == "native") intent.getStringExtra("localTitle") ?: "Belum ada media"
            else (intent.getStringExtra("radioTitle") ?: "").ifBlank { "Belum ada radio" }
            miniTitleText?.text = nowPlayingText.text
            miniPlayButton?.let { updatePlayButton(it) }
            val newRoute = intent.getStringExtra("route") ?: "internal"
            route = newRoute
            routeSpinner.setSelection(if (newRoute == "usb") 1 else 0)
            listenSwitch.isChecked = intent.getBooleanExtra("broadcast", false) && source != "youtube" && source != "soundcloud"
            val duration = if (nativeActive) intent.getLongExtra("duration", 0L) else 0L
            val currentPosition = if (nativeActive) intent.getLongExtra("position", 0L)
            else if (source == "native") intent.getLongExtra("localPosition", 0L) else 0L
            // Radio is treated as a stream when the duration is unknown (<= 0) or the service
            // marks it not seekable. A missing "seekable" extra defaults to duration > 0.
            val streaming = source == "radio" && (duration <= 0L || !intent.getBooleanExtra("seekable", duration > 0L))
            seekBar.visibility = if (streaming) View.GONE else View.VISIBLE
            if (!seekBar.isPressed) {
                // Progress is in thousandths. Example: position 90 000 ms of 360 000 ms gives 250.
                // A zero duration gives 0, which avoids a division by zero.
                seekBar.progress = if (duration > 0L) (1000 * currentPosition / duration).toInt().coerceIn(0, 1000) else 0
            }
            recordingTitleLabel.text = nowPlayingText.text
            if (!recordingSeekBar.isPressed) recordingSeekBar.progress = seekBar.progress
            // Example: 125 000 ms shows as "2:05". Minutes do not wrap at an hour, so 3 725 000 ms
            // shows as "62:05".
            positionText.text = "${currentPosition / 60000}:${(currentPosition / 1000 % 60).toString().padStart(2, '0')} / " +
                "${duration / 60000}:${(duration / 1000 % 60).toString().padStart(2, '0')}"
            if (streaming) {
                positionText.text = "${currentPosition / 60000}:${(currentPosition / 1000 % 60).toString().padStart(2, '0')} · STREAMING"
            }
            for (index in 0 until nativeControls.childCount) {
                val group = nativeControls.getChildAt(index) as? LinearLayout ?: continue
                for (childIndex in 0 until group.childCount) {
                    val box = group.getChildAt(childIndex) as? CheckBox ?: continue
                    // The checkboxes carry "repeat" or "shuffle" as their tag. Any tag other than
                    // "repeat" maps to the shuffle extra.
                    val key = if (box.tag == "repeat") "localRepeat" else "localShuffle"
                    if (intent.hasExtra(key)) box.isChecked = intent.getBooleanExtra(key, false)
                }
            }
            recordingPositionText.text = positionText.text
            refreshBroadcastHint()
        } finally {
            applyingState = false
        }
    }

    fun loadAdjacentRecording(offset: Int) {
        // Keeps only files larger than 44 bytes. The file currently being recorded or saved is
        // left out.
        val recordings = (ChannelUtils.listRecordings(activity) as List<RecordingItem>).filter { file ->
            file.size > 44L && !((recordingActive || recordingSaving) && file.name == recordingName)
        }
        if (recordings.isEmpty()) return
        // If the title shown is not in the list, navigation starts from index 0.
        val current = recordings.indexOfFirst { it.name == recordingTitleLabel.text.toString() }
        // Clamped, not wrapped. Example: with 3 recordings, next from index 2 stays at 2, and
        // previous from an unknown title gives 0.
        val target = recordings[((if (current < 0) 0 else current) + offset).coerceIn(0, recordings.lastIndex)]
        commandBus.dispatch("recordingLoad", 0, true, listOf(target.uri.toString()), listOf(target.name))
    }

    fun toggleCapture(enabled: Boolean) {
        // Set while switches are unchecked in code, so that change does not stop capture again.
        if (ignoreCheckChanges) return
        if (!enabled) {
            sendServiceCommand("youtube_stop")
            return
        }
        // A SoundCloud page that is not open yet is first loaded from the URL field. It must have
        // produced a WebView before capture is requested.
        if (source == "soundcloud" && webView == null) loadUrlFromInput()
        if (getWebSource() != null && webView != null) {
            // Playback capture needs API 29, so older devices get an error and the switches are
            // unchecked.
            if (Build.VERSION.SDK_INT < 29) {
                showCaptureError("Capture audio memerlukan Android 10 atau lebih baru.")
                return
            }
            // Both switches stay disabled until a capture result arrives; showCaptureError
            // re-enables them.
            karaokeSwitch.isEnabled = false
            soundCloudSwitch.isEnabled = false
            mainCommand.invoke()
            return
        }
        showCaptureError("Buka tautan pemutar terlebih dahulu.")
    }

    fun refreshBroadcastHint() {
        val webSource = source == "youtube" || source == "soundcloud"
        val usbRoute = route == "usb" || usbDetected
        listenSwitch.isEnabled = !webSource && !usbRoute
        listenSwitch.text = when {
            source == "youtube" -> "YOUTUBE · DENGAR SENDIRI"
            source == "soundcloud" -> "SOUNDCLOUD · DENGAR SENDIRI"
            !usbRoute -> "SIARKAN AUDIO PEMUTAR"
            else -> "USB OTG · MENGIKUTI SOUNDCARD"
        }
        statusText.text = when {
            webSource -> "Siaran audio pemutar web memerlukan Android 10+ dan izin capture. Dukungan bergantung sumber/perangkat. Mic tetap mengikuti gain/mute. Geser kiri untuk mini player."
            !usbRoute -> "OFF: dengar sendiri. ON: musik ikut saat TX aktif. Hanya siarkan media yang Anda miliki atau diizinkan untuk disiarkan."
            else -> "USB OTG terdeteksi otomatis. Campuran musik + MIC mengikuti loopback soundcard. Saat OTG dicabut, jalur kembali ke internal dan pilihan siaran terakhir tetap tersimpan. RX jangan dimasukkan kembali ke TX."
        }
    }

    fun updateWebViewMargin() {
        val web = webView
        if (web != null && displayMode != "mini") {
            val params = web.layoutParams as? FrameLayout.LayoutParams
            if (params != null) {
                // The capture notice below the header needs extra room when visible.
                params.topMargin = dp(48 + if (getWebSource() != null && webView != null && karaokeModeNotice.visibility == View.VISIBLE) 32 else 0)
                web.layoutParams = params
                sourceHeaderRow.bringToFront()
            }
        }
    }

    fun logEvent(tag: String, message: String) {
        val web = webView ?: return
        val dock = floatingHost
        EventLogger.logEvent(
            tag,
            "id=$webViewId source=$source placement=$displayMode animating=${dock != null && dock.transitionAnimator != null} ${EventLogger.describeView(web)} $message"
        )
    }

    /**
     * A null message only re-enables the switches and re-lays out the page. A non-null one also
     * unchecks both switches and shows the message in three places.
     */
    fun showCaptureError(message: String?) {
        karaokeSwitch.isEnabled = true
        soundCloudSwitch.isEnabled = true
        if (message != null) {
            // The guard makes toggleCapture ignore these unchecks.
            ignoreCheckChanges = true
            karaokeSwitch.isChecked = false
            soundCloudSwitch.isChecked = false
            ignoreCheckChanges = false
            karaokeModeNotice.text = message
            karaokeModeNotice.visibility = View.VISIBLE
            statusText.text = message
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
        updateWebViewMargin()
    }

    /**
     * Only runs for YouTube while a WebView is open. The stored volume level is scaled and divided
     * by 100 to give a 0..1 value for the video element. The iframe player's setVolume takes
     * 0..100, hence level*100.
     */
    fun applyVolume(view: WebView, repeat: Boolean) {
        if (source == "youtube" && webView != null) {
            view.evaluateJavascript(
                "(function(){window.__mediadeckVolume=" +
                    VolumeCurve.scale(AudioPrefs(activity).getLevel("volume"), false) / 100.0f +
                    ";function apply(){var level=window.__mediadeckVolume;document.querySelectorAll('video').forEach(function(v){v.volume=level;});var f=document.querySelector('iframe');if(f){f.contentWindow.postMessage(JSON.stringify({event:'listening'}),'https://www.youtube.com');f.contentWindow.postMessage(JSON.stringify({event:'command',func:'setVolume',args:[level*100]}),'https://www.youtube.com');}}apply();" +
                    (if (repeat) "[400,1000,2000].forEach(function(ms){setTimeout(apply,ms);});if(!window.__mediadeckVolumeHook){document.addEventListener('play',apply,true);window.__mediadeckVolumeHook=true;}" else "") +
                    "})();",
                null
            )
        }
    }

    fun addActionButton(parent: LinearLayout, text: String, action: () -> Unit): Button {
        val button = Button(activity)
        button.text = text
        button.textSize = 11f
        button.setTextColor(Color.WHITE)
        button.setBackgroundResource(R.drawable.dark_speaker_round_button)
        button.setPadding(dp(5), 0, dp(5), 0)
        button.minWidth = 0
        button.minimumWidth = 0
        button.minHeight = dp(40)
        button.setOnClickListener { action() }
        val params = LinearLayout.LayoutParams(0, dp(42), 1f)
        params.setMargins(dp(2), dp(3), dp(2), dp(3))
        parent.addView(button, params)
        return button
    }

    fun dismissPanel() {
        karaokeView?.close(true)
        karaokeView = null
        monitorState.send("monitor", 0)
        recordingPanel?.let { panel ->
            panel.recordings = emptyList<RecordingItem>()
            panel.recentList.removeAllViews()
            panel.waveformView.pushSample(0f, 0f, false)
        }
        // Iterates over a copy, because each dismiss removes the dialog from openDialogs through
        // its dismiss listener.
        openDialogs.toList().forEach { it.dismiss() }
        // "panel_closed" is not a back-to-sources reason, so the current source is kept.
        stopWebPlayer("panel_closed")
    }

    fun resetToIdle() {
        karaokeView?.close(true)
        karaokeView = null
        karaokePanel.removeAllViews()
        // The recorder is closed separately before the player command.
        if (source == "record") monitorState.send("close", 0)
        // Through dispatchCommand this becomes "local:stop" or "radio:stop" for native and radio.
        dispatchCommand(if (source == "native" || source == "radio") "stop" else "close")
        recordingPanel?.let { panel ->
            panel.recordings = emptyList<RecordingItem>()
            panel.recentList.removeAllViews()
            panel.waveformView.pushSample(0f, 0f, false)
        }
        recordingPanel?.root?.let { recordPanel.removeView(it) }
        recordingPanel = null
        recordingActive = false
        recordingSaving = false
        recordingName = ""
        recordingTitleText = null
        recordStartButton = null
        recordStopButton = null
        // Copy for the same reason as in dismissPanel: dismissing mutates the set.
        openDialogs.toList().forEach { it.dismiss() }
        miniTitleText = null
        miniPlayButton = null
        floatingHost?.detachContent()
        clearSourceViews()
        setSource("idle")
    }

    fun showDialog(builder: AlertDialog.Builder): AlertDialog {
        val dialog = builder.create()
        openDialogs.add(dialog)
        // Keeps openDialogs limited to dialogs that are still showing.
        dialog.setOnDismissListener { openDialogs.remove(dialog) }
        dialog.show()
        dialog.window?.setBackgroundDrawableResource(2131231010)
        for (id in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            dialog.getButton(id)?.apply {
                setTextColor(accentColor)
                minHeight = dp(48)
            }
        }
        return dialog
    }

    /**
     * With includeControls the dock gets a compact start/stop/play row, and recordPanel stays in
     * the main layout. Otherwise the whole recordPanel is moved into the dock and its close button
     * is hidden. attachRecordRow moves it back later.
     */
    fun showRecordingDock(host: FloatingMediaHost, includeControls: Boolean) {
        floatingHost = host
        host.onRestore = RecordingRestoreAction(includeControls, this, host)
        host.onClose = DeckAction(this, 11)
        host.onMinimize = HostAction(this, host, 1)
        if (includeControls) {
            attachRecordRow()
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            val title = createLabel(recordingTimerText.text.toString())
            recordingTitleText = title
            content.addView(title)
            val row = LinearLayout(activity)
            content.addView(row)
            val startButton = addActionButton(row, "●", DeckAction(this, 12))
            startButton.contentDescription = "Mulai rekaman"
            // The dock buttons mirror recorder state and are refreshed by onRecorderState while
            // they are referenced.
            startButton.isEnabled = !(recordingActive || recordingSaving)
            recordStartButton = startButton
            val stopButton = addActionButton(row, "■", DeckAction(this, 13))
            stopButton.contentDescription = "Simpan dan hentikan rekaman"
            stopButton.isEnabled = recordingActive
            recordStopButton = stopButton
            addActionButton(row, "▶", DeckAction(this, 14)).contentDescription = "Putar rekaman terakhir"
            // Cleared before attachContent, so the host keeps the content height given here.
            host.needsSizeInit = false
            host.attachContent(content, 88)
            monitorState.send("monitor", 0)
            return
        }
        recordingTitleText = null
        recordStartButton = null
        recordStopButton = null
        val scroll = ScrollView(activity)
        (recordPanel.parent as? ViewGroup)?.removeView(recordPanel)
        recordCloseButton?.visibility = View.GONE
        recordPanel.visibility = View.VISIBLE
        scroll.addView(recordPanel)
        host.needsSizeInit = false
        host.attachContent(scroll, 300)
        monitorState.send("monitor", 1)
    }

    fun dockMediaHost(host: FloatingMediaHost, animate: Boolean) {
        floatingHost = host
        if (source == "record") {
            showRecordingDock(host, false)
            return
        }
        if (source == "karaoke") {
            host.onRestore = { restoreListener.invoke() }
            host.onClose = DeckAction(this, 4)
            host.onMinimize = null
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            content.addView(createLabel("KARAOKE · PTT untuk bernyanyi"))
            addActionButton(content, "BUKA KONTROL KARAOKE", DeckAction(this, 5))
            host.attachContent(content, 84)
            return
        }
        host.onMinimize = null
        host.onRestore = { restoreListener.invoke() }
        host.onClose = DeckAction(this, 6)
        val web = webView
        if (web != null) {
            closeButton.visibility = View.GONE
            logEvent("web_dock", "animate=$animate")
            displayMode = "mini"
            host.cancelTransition()
            // Already docked and visible: nothing more to do. The transition has been cancelled
            // and the mode set to mini.
            if (web.parent === host.contentContainer && host.visibility == View.VISIBLE) return
            host.configureForContent(web, 200)
            host.centerOnAttach = true
            host.updatePaneLayout()
            host.visibility = View.VISIBLE
            host.hideAndStopAutoHide()
            host.logPaneEvent("mini_dock", "animate=$animate")
            // Animation needs a measured host. Before the first layout the page is attached
            // directly.
            if (animate && host.width > 0 && host.height > 0) {
                host.animateContentTransition(web, Rect(0, 0, host.width, host.height), host.viewportBounds(), true, DockAnimationCallback(9, host, web))
                return
            }
            host.attachContent(web, 200)
            return
        }
        // With no web page and nothing playing there is nothing to dock, so the host is emptied.
        if (!playing) {
            host.detachContent()
            return
        }
        val dockContent = LinearLayout(activity)
        dockContent.orientation = LinearLayout.VERTICAL
        val title = createLabel(nowPlayingText.text.toString())
        miniTitleText = title
        dockContent.addView(title)
        val row = LinearLayout(activity)
        dockContent.addView(row)
        miniPlayButton = createIconButton(row, if (playing) "pause" else "play", if (playing) "Jeda" else "Putar", DeckAction(this, 7))
        createIconButton(row, "stop", "Hentikan pemutar", HostAction(this, host, 0))
        host.attachContent(dockContent, 84)
    }

    fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density).toInt()

    fun getRecordingPanel(): RecordingPanel {
        var panel = recordingPanel
        if (panel == null) {
            panel = RecordingPanel(activity, monitorState, RecordingPanelAction(9, this))
            recordingPanel = panel
            // Index 1 places the panel right after the record header row.
            recordPanel.addView(panel.root, 1)
        }
        return panel
    }

    fun getWebSource(): String? = source.takeIf { it == "youtube" || it == "soundcloud" }

    fun stopWebPlayer(reason: String) {
        pendingAction = null
        pendingActionActive = false
        // A page replacement keeps the open dialog. Every other stop closes it.
        if (reason != "replace_page") activeDialog?.dismiss()
        // Worked out before the WebView is released below, because it depends on a page having
        // been open.
        val backToSources = webView != null && setOf(
            "activity_stop", "page_not_supported", "not_visible", "viewport_below_200dp", "back_to_sources"
        ).contains(reason)
        // Receivers registered by openWebPlayer are unregistered only here and only once. The flag
        // keeps register and unregister paired.
        if (reason != "replace_page" && receiversRegistered) {
            sendServiceCommand("youtube_stop")
            activity.unregisterReceiver(karaokeStateHandler)
            if (Build.VERSION.SDK_INT >= 23) {
                val routeCallback = audioRouteCallback
                if (routeCallback != null) {
                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.unregisterAudioDeviceCallback(routeCallback as AudioDeviceCallback)
                }
            }
            receiversRegistered = false
            capturePending = false
            ignoreCheckChanges = true
            karaokeSwitch.isChecked = false
            soundCloudSwitch.isChecked = false
            ignoreCheckChanges = false
            karaokeModeNotice.visibility = View.GONE
            updateKaraokeLabel()
        }
        logEvent("web_stop", "reason=$reason")
        floatingHost?.cancelTransition()
        webView?.let {
            it.stopLoading()
            // A blank page is loaded, and the view detached, before destroy().
            it.loadUrl("about:blank")
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        webState.source = null
        webState.position = 0L
        floatingHost?.resetMiniState()
        webContainer.visibility = View.GONE
        idleScroll.visibility = View.VISIBLE
        if (backToSources) {
            source = "idle"
            moveUrlRow(idleRoot, -1)
            for (index in 0 until contentRoot.childCount) {
                val child = contentRoot.getChildAt(index)
                child.visibility = if (child === idleRoot) View.VISIBLE else View.GONE
            }
        }
        // Uses the source as it stands after a possible reset to "idle" above.
        idleRoot.visibility = if (source != "idle") View.GONE else View.VISIBLE
    }

    fun createIconButton(parent: LinearLayout, icon: String, description: String, action: () -> Unit): ImageButton {
        val button = ImageButton(activity)
        button.setImageDrawable(MediaControlIcon(activity, icon))
        button.contentDescription = description
        button.setBackgroundResource(R.drawable.dark_speaker_round_button)
        button.setPadding(dp(12), dp(12), dp(12), dp(12))
        button.setOnClickListener { action() }
        val params = LinearLayout.LayoutParams(0, dp(48), 1f)
        params.setMargins(dp(2), dp(3), dp(2), dp(3))
        parent.addView(button, params)
        return button
    }

    fun sendServiceCommand(value: String) {
        // Karaoke and capture commands reach the service as a started-service intent with this
        // action.
        activity.startService(Intent(activity, PttAudioService::class.java).setAction("pttlab.KARAOKE_COMMAND").putExtra("command", value))
    }

    fun createLabel(text: String) = TextView(activity).apply {
        this.text = text
        setTextColor(accentColor)
        textSize = 12f
        setPadding(0, dp(7), 0, dp(2))
    }

    fun moveUrlRow(parent: LinearLayout, index: Int) {
        // A no-op when already under this parent, even if the requested index differs.
        if (urlRoot.parent === parent) return
        (urlRoot.parent as? ViewGroup)?.removeView(urlRoot)
        if (index < 0) parent.addView(urlRoot) else parent.addView(urlRoot, index)
    }

    fun loadUrlFromInput() {
        val value = urlInput.text.toString().trim()
        val uri = runCatching { Uri.parse(value) }.getOrNull()
        // Only https URLs with a non-blank host and no user-info part are accepted. Everything
        // else falls through to the field error.
        if (uri?.scheme == "https") {
            val host = uri.host
            if (host != null && !host.isBlank() && uri.userInfo == null) {
                if (source == "youtube") {
                    val videoId = ChannelUtils.extractYoutubeVideoId(value)
                    if (videoId == null) {
                        statusText.text = "Gunakan tautan video youtube.com atau youtu.be."
                        return
                    }
                    openYoutubeEmbed(videoId)
                } else if (source == "soundcloud") {
                    if (uri.host != "soundcloud.com" && uri.host != "www.soundcloud.com") {
                        statusText.text = "Gunakan tautan soundcloud.com."
                        return
                    }
                    openWebPlayer("https://w.soundcloud.com/player/?url=${Uri.encode(value)}&auto_play=false")
                } else {
                    // YouTube links are refused as radio streams and must go through the YouTube
                    // source instead.
                    if (ChannelUtils.isYoutubeHost(uri.host ?: "")) {
                        urlInput.error = "Gunakan tombol YouTube/SoundCloud untuk tautan platform tersebut."
                        return
                    }
                    setSource("radio")
                    // The last path segment becomes the title, with a fixed fallback when the URL
                    // has none.
                    commandBus.dispatch("radioLoad", 0, false, listOf(value), listOf(uri.lastPathSegment ?: "Radio online"))
                }
                return
            }
        }
        urlInput.error = "Masukkan tautan HTTPS yang valid."
    }

    fun updatePlayButton(button: ImageButton) {
        button.setImageDrawable(MediaControlIcon(activity, if (playing) "pause" else "play"))
        button.contentDescription = if (playing) "Jeda" else "Putar"
    }

    fun onRecorderState(intent: Intent) {
        updatingBroadcastSwitch = true
        // Flags the switch change as coming from recorder state.
        recordBroadcastSwitch.isChecked = intent.getBooleanExtra("broadcast", true)
        updatingBroadcastSwitch = false
        recordingPanel?.let { panel ->
            val active = intent.getBooleanExtra("active", false)
            val busy = intent.getBooleanExtra("busy", false)
            panel.recordButton?.isEnabled = !active && !busy
            panel.stopButton?.isEnabled = active
            val formatSpinner = panel.formatSpinner
            formatSpinner.isEnabled = !active && !busy
            val formats = RecordFormat.entries
            val formatIndex = intent.getIntExtra("format", 0)
            // An out-of-range format index falls back to MP3.
            val format = if (formatIndex >= 0 && formatIndex < formats.size) formats[formatIndex] else RecordFormat.MP3
            panel.formatIndex = format.ordinal
            panel.armed = true
            val available = panel.formatChoices
            val position = available.indexOf(format)
            // The spinner lists only the available formats, so the position is looked up in that
            // list and falls back to its first entry.
            formatSpinner.setSelection(if (position >= 0) position else 0, false)
            panel.armed = false
            val actualFormat = intent.getStringExtra("actualFormat") ?: ""
            panel.sourceText.text = "Sumber: audio CH + suara Anda saat PTT" + (if (actualFormat.isNotEmpty()) " · $actualFormat" else "")
            val notice = intent.getStringExtra("notice") ?: ""
            panel.storageText.text = "Penyimpanan internal → Music → Mediadeck" + when {
                notice.isNotEmpty() -> "\n$notice"
                !available.contains(format) -> "\n${format.name} tidak tersedia; format cadangan dipilih otomatis"
                else -> ""
            }
            val status = when {
                intent.getStringExtra("error") != null -> intent.getStringExtra("error")
                busy -> "Menyimpan rekaman…"
                active -> "● MEREKAM · ${intent.getStringExtra("name")}"
                else -> "PEREKAM AUDIO CH · SIAP"
            }
            // Text is only assigned when it differs, which keeps frequent recorder broadcasts from
            // causing needless relayouts.
            if (panel.headerText.text.toString() != status) panel.headerText.text = status
            // Meter levels arrive as floats and are multiplied by 1000 for the progress bars.
            panel.leftMeter.progress = (intent.getFloatExtra("left", 0f) * 1000).toInt()
            panel.rightMeter.progress = (intent.getFloatExtra("right", 0f) * 1000).toInt()
            val gain = panel.levelSeekBar
            if (!gain.isPressed) {
                gain.progress = intent.getIntExtra("gain", 100)
                val gainLabel = "Level input rekaman · ${gain.progress}%"
                if (panel.levelText.text.toString() != gainLabel) panel.levelText.text = gainLabel
            }
            panel.waveformView.pushSample(intent.getFloatExtra("left", 0f), intent.getFloatExtra("right", 0f), active)
            val seconds = intent.getLongExtra("duration", 0L) / 1000
            // Example: 125 s shows as "02:05". Minutes do not wrap, so 3725 s shows as "62:05".
            val timer = String.format("%02d:%02d", seconds / 60, seconds % 60)
            if (panel.timerText.text.toString() != timer) panel.timerText.text = timer
            panel.selectedPath = intent.getStringExtra("name") ?: ""
            val badge = panel.recentHint
            badge.visibility = if (!active && !busy) View.GONE else View.VISIBLE
            val badgeText = "● ${panel.selectedPath} · ${if (busy) "menyimpan…" else timer}"
            if (badge.text.toString() != badgeText) badge.text = badgeText
            // The recording list is refreshed when recording stops, when saving starts or ends
            // while inactive, or when the active state flips. While active or saving, the
            // in-progress name is passed along.
            if (!active && panel.playbackEnabled || !active && busy != panel.sendingEnabled || active != panel.playbackEnabled) {
                panel.refreshRecentList(if (!active && !busy) null else panel.selectedPath)
            }
            panel.playbackEnabled = active
            panel.sendingEnabled = busy
        }
        // These fields are kept even when no recording panel exists. loadAdjacentRecording and the
        // dock buttons read them.
        recordingName = intent.getStringExtra("name") ?: ""
        recordingActive = intent.getBooleanExtra("active", false)
        recordingSaving = intent.getBooleanExtra("busy", false)
        val seconds = intent.getLongExtra("duration", 0L) / 1000
        val prefix = if (recordingActive) "● REKAMAN " else if (recordingSaving) "MENYIMPAN " else "REKAMAN "
        val timerText = prefix + String.format("%02d:%02d", seconds / 60, seconds % 60)
        if (recordingTimerText.text.toString() != timerText) recordingTimerText.text = timerText
        recordingTitleText?.let { if (it.text.toString() != timerText) it.text = timerText }
        recordStartButton?.isEnabled = !recordingActive && !recordingSaving
        recordStopButton?.isEnabled = recordingActive
    }

    fun updateKaraokeLabel() {
        karaokeSwitch.contentDescription = if (source == "soundcloud") {
            "Siarkan audio SoundCloud pada pemutar web"
        } else "Mode karaoke YouTube"
        karaokeSwitch.text = if (source == "soundcloud") "SIARKAN AUDIO PEMUTAR" else {
            // While a capture result is pending, the last reported support decides the label.
            // Otherwise, on API 23+, the label reads broadcast-only unless output goes to the
            // speaker alone.
            val broadcastOnly = if (capturePending) captureSupported
            else if (Build.VERSION.SDK_INT >= 23) {
                !ChannelUtils.isSpeakerOnlyOutput(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            } else true
            if (broadcastOnly) "SIARKAN AUDIO" else "MODE KARAOKE"
        }
        karaokeSettingsButton.visibility = if (source == "youtube" || source == "soundcloud") View.VISIBLE else View.GONE
        karaokeSettingsButton.isEnabled = true
        karaokeSettingsButton.alpha = 1f
    }

    fun clearSourceViews() {
        moveUrlRow(idleRoot, -1)
        for (view in listOf<View>(nowPlayingText, queuePlayButton, seekBar, positionText, queueCountText, queueRows, listenSwitch, routeSpinner, statusText)) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
        nativeControls.removeAllViews()
        nativeContainer.removeAllViews()
        playerRoot.removeAllViews()
        queueRows.removeAllViews()
        queueState = null
        seekBars.clear()
        queueBuilt = false
    }

    fun updateQueue(index: Int, titles: List<String>) {
        // Stores a copy, so later changes to the caller's list cannot alter the cached state.
        val snapshot = titles.toList()
        val state = Pair(snapshot, index)
        // An identical queue and index does no work.
        if (queueState == state) return
        // Same titles with a matching row count only refresh the text and colour of each row. Any
        // other change rebuilds all rows.
        if (titles.isNotEmpty() && queueState?.first == snapshot && queueRows.childCount == titles.size) {
            // Same queue: only refresh the highlighted row instead of rebuilding.
            queueState = state
            titles.forEachIndexed { position, title ->
                val row = queueRows.getChildAt(position) as? LinearLayout
                val label = row?.getChildAt(0) as? TextView
                val text = "${if (position == index) "▶ " else ""}${position + 1}. $title"
                val color = if (position == index) accentColor else Color.WHITE
                if (label != null) {
                    if (label.text.toString() != text) label.text = text
                    if (label.currentTextColor != color) label.setTextColor(color)
                }
            }
            return
        }
        queueState = state
        queueCountText.text = "ANTREAN MUSIK · ${titles.size}"
        queueRows.removeAllViews()
        // An empty queue shows a single placeholder label instead of rows.
        if (titles.isEmpty()) {
            queueRows.addView(createLabel("Belum ada lagu. Pilih MUSIK LOKAL atau TAMBAH LAGU."))
            return
        }
        titles.forEachIndexed { position, title ->
            val number = position + 1
            val row = LinearLayout(activity)
            row.gravity = Gravity.CENTER_VERTICAL
            val label = TextView(activity)
            label.text = "${if (position == index) "▶ " else ""}$number. $title"
            label.setTextColor(if (position == index) accentColor else Color.WHITE)
            label.textSize = 13f
            label.setPadding(dp(8), dp(3), dp(4), dp(3))
            label.maxLines = 1
            label.ellipsize = TextUtils.TruncateAt.END
            label.minHeight = dp(30)
            label.contentDescription = "Putar lagu $number: $title"
            // Each row captures its position when built; the rows are rebuilt whenever the title
            // list changes.
            label.setOnClickListener(QueueRowClickListener(this, position, 0))
            row.addView(label, LinearLayout.LayoutParams(0, -2, 1f))
            val remove = CloseButton(activity)
            remove.contentDescription = "Hapus lagu $number dari antrean"
            remove.setOnClickListener(QueueRowClickListener(this, position, 1))
            row.addView(remove, LinearLayout.LayoutParams(dp(28), dp(28)))
            queueRows.addView(row)
        }
    }

    fun attachRecordRow() {
        if (recordPanel.parent !== contentRoot) {
            (recordPanel.parent as? ViewGroup)?.removeView(recordPanel)
            // Reinserted at index 1 of contentRoot. Visibility, not order, decides which section
            // shows.
            contentRoot.addView(recordPanel, 1)
        }
        recordCloseButton?.visibility = View.VISIBLE
    }

    fun dispatchNamed(command: String, name: String) {
        commandBus.dispatch(command, 0, false, emptyList(), listOf(name))
    }

    fun setSource(newSource: String) {
        attachRecordRow()
        if (newSource != "karaoke") {
            karaokeView?.let {
                it.close(true)
                karaokeView = null
                karaokePanel.removeAllViews()
            }
        }
        // Switching to native or radio again keeps the built queue and controls. Any other change,
        // or a move between native and radio, rebuilds them from scratch.
        if (newSource != source || (newSource != "native" && newSource != "radio")) clearSourceViews()
        // "select_source" is not a back-to-sources reason, so stopWebPlayer does not reset source
        // here. It does dismiss dialogs and unregister capture receivers.
        stopWebPlayer("select_source")
        source = newSource
        if (setOf("idle", "radio", "soundcloud").contains(newSource)) {
            urlInput.setText(prefs.getString(if (newSource == "soundcloud") "cloudUrl" else "url", "") ?: "")
        }
        for (index in 0 until contentRoot.childCount) {
            val child = contentRoot.getChildAt(index)
            child.visibility = when (newSource) {
                "idle" -> if (child === idleRoot) View.VISIBLE else View.GONE
                "karaoke" -> if (child === karaokePanel) View.VISIBLE else View.GONE
                "record" -> if (child === recordPanel) View.VISIBLE else View.GONE
                else -> if (child === recordPanel || child === karaokePanel) View.GONE else View.VISIBLE
            }
        }
        if (newSource == "native" || newSource == "radio") {
            // Built once, then reused until clearSourceViews resets queueBuilt.
            if (!queueBuilt) {
                queueBuilt = true
                playerRoot.addView(nativeContainer)
                nativeContainer.addView(nativeControls)
                val header = LinearLayout(activity)
                header.gravity = Gravity.CENTER_VERTICAL
                // source already holds newSource here, so these checks describe the source being
                // opened.
                val label = createLabel(if (source == "radio") "RADIO / TAUTAN" else "MUSIK LOKAL")
                label.maxLines = 1
                label.ellipsize = TextUtils.TruncateAt.END
                header.addView(label, LinearLayout.LayoutParams(0, -2, 1f))
                val settingsButton = ImageButton(activity)
                settingsButton.contentDescription = "Pengaturan siarkan audio pemutar"
                settingsButton.setImageResource(R.drawable.ic_phone)
                settingsButton.setBackgroundResource(R.drawable.dark_speaker_round_button)
                settingsButton.setPadding(dp(7), dp(7), dp(7), dp(7))
                settingsButton.setOnClickListener(DeckClickListener(this, 6))
                header.addView(settingsButton, LinearLayout.LayoutParams(dp(40), dp(40)).apply { marginEnd = dp(4) })
                header.addView(listenSwitch, LinearLayout.LayoutParams(-2, dp(48)))
                val close = CloseButton(activity)
                close.contentDescription = "Tutup dan lepaskan pemutar audio"
                close.setOnClickListener(DeckClickListener(this, 7))
                header.addView(close, LinearLayout.LayoutParams(dp(40), dp(40)))
                nativeControls.addView(header)
                // Radio puts the URL row right below the header.
                if (source == "radio") moveUrlRow(nativeControls, 1)
                if (source != "radio") {
                    val addRow = LinearLayout(activity)
                    nativeControls.addView(addRow)
                    addActionButton(addRow, "TAMBAH LAGU", DeckAction(this, 28))
                    val savedRow = LinearLayout(activity)
                    nativeControls.addView(savedRow)
                    addActionButton(savedRow, "SIMPAN ANTREAN", DeckAction(this, 29))
                    addActionButton(savedRow, "ANTREAN TERSIMPAN", DeckAction(this, 0))
                    nativeControls.addView(createLabel("Antrean file lokal tersimpan di perangkat ini. Ketuk nama untuk memutar."))
                    nativeControls.addView(queueCountText)
                    nativeControls.addView(queueRows)
                    updateQueue(-1, emptyList())
                    val options = LinearLayout(activity)
                    nativeControls.addView(options)
                    for ((caption, key) in listOf("ULANG" to "repeat", "ACAK" to "shuffle")) {
                        val box = CheckBox(activity)
                        box.text = caption
                        box.tag = key
                        box.setTextColor(Color.WHITE)
                        box.textSize = 11f
                        box.setOnCheckedChangeListener(QueueOptionListener(3, this, key))
                        options.addView(box)
                    }
                } else {
                    nativeControls.addView(nowPlayingText)
                }
                val radio = source == "radio"
                // Local music shows the seek bar above the transport buttons; radio shows it below
                // them.
                if (!radio) {
                    nativeControls.addView(seekBar)
                    nativeControls.addView(positionText)
                }
                val controls = LinearLayout(activity)
                nativeControls.addView(controls)
                if (source != "radio") createIconButton(controls, "previous", "Lagu sebelumnya", DeckAction(this, 1))
                val playParams = LinearLayout.LayoutParams(0, dp(48), 1f)
                playParams.setMargins(dp(2), dp(3), dp(2), dp(3))
                controls.addView(queuePlayButton, playParams)
                queuePlayButton.setBackgroundResource(R.drawable.dark_speaker_round_button)
                queuePlayButton.setPadding(dp(12), dp(12), dp(12), dp(12))
                queuePlayButton.setOnClickListener(DeckClickListener(this, 0))
                updatePlayButton(queuePlayButton)
                if (source != "radio") createIconButton(controls, "next", "Lagu berikutnya", DeckAction(this, 2))
                createIconButton(controls, "stop", "Hentikan pemutar", DeckAction(this, 3))
                if (source == "radio") {
                    nativeControls.addView(seekBar)
                    nativeControls.addView(positionText)
                }
                seekBar.setOnSeekBarChangeListener(DeckSeekListener(this, 1))
                // The USB entry is offered only on API 23+, where the route callback exists. The
                // spinner is disabled, and onPlayerState sets its selection from the reported
                // route.
                routeSpinner.adapter = SpinnerUtils.createAdapter(
                    activity,
                    if (Build.VERSION.SDK_INT >= 23) listOf("Internal · MIC + pemutar lokal", "USB OTG · input soundcard")
                    else listOf("Internal · MIC + pemutar lokal")
                )
                routeSpinner.isEnabled = false
                routeSpinner.onItemSelectedListener = TextColorSelectionListener()
                val sourceRow = LinearLayout(activity)
                playerRoot.addView(sourceRow)
                addActionButton(sourceRow, "GANTI SUMBER / TAUTAN", DeckAction(this, 27))
            }
            for (index in 0 until playerRoot.childCount) playerRoot.getChildAt(index).visibility = View.VISIBLE
            for (index in 0 until nativeControls.childCount) nativeControls.getChildAt(index).visibility = View.VISIBLE
        }
        playerRoot.visibility = if (newSource != "native" && newSource != "radio") View.GONE else View.VISIBLE
        soundCloudRoot.visibility = if (newSource == "soundcloud") View.VISIBLE else View.GONE
        if (newSource == "record") getRecordingPanel()
        if (newSource == "karaoke" && karaokeView == null) {
            val panel = MicRecorder(activity, DeckAction(this, 10), KaraokeKeyListener(this, 0), DeckAction(this, 23), false, false)
            karaokeView = panel
            karaokePanel.addView(panel.root)
        }
        monitorState.send("monitor", if (newSource == "record") 1 else 0)
        // The chosen source is persisted with the URL preferences.
        prefs.edit().putString("source", newSource).apply()
        nativeControls.visibility = if (newSource != "native" && newSource != "radio") View.GONE else View.VISIBLE
        if (newSource != "youtube" && newSource != "soundcloud") {
            dispatchCommand("state")
        } else {
            // The previous value is restored rather than cleared, so a call made while state is
            // being applied keeps its flag.
            val previous = applyingState
            applyingState = true
            try {
                listenSwitch.isChecked = false
            } finally {
                applyingState = previous
            }
            // Web sources close the shared native player, and their broadcast switch is unchecked
            // without notifying the service.
            dispatchCommand("close")
        }
        idleRoot.visibility = if (newSource == "idle") View.VISIBLE else View.GONE
        if (newSource != "radio" && newSource != "soundcloud") moveUrlRow(idleRoot, -1)
        if (newSource == "radio") {
            moveUrlRow(nativeControls, 1)
            urlRoot.visibility = View.VISIBLE
        }
        if (newSource == "soundcloud") {
            moveUrlRow(soundCloudRoot, 1)
            urlRoot.visibility = View.VISIBLE
        }
        urlInput.hint = when (newSource) {
            "youtube" -> "Tempel tautan video YouTube"
            "soundcloud" -> "Tempel tautan SoundCloud"
            else -> "Tautan langsung audio / radio HTTPS"
        }
        refreshBroadcastHint()
        // Replays the last player broadcast so the views built for the new source show known
        // service state at once. A copy is passed, so the stored intent is never handed out.
        lastIntent?.let { onPlayerState(Intent(it)) }
    }

    // The name PlayerActionTask uses for getRecordingPanel.
    fun getRecordPanel(): RecordingPanel = getRecordingPanel()

    companion object {
        // The static form in which the Java callers send a command; mask bits 2 and 4 mark value
        // and immediate as left at their defaults, which are the values passed then.
        @JvmStatic
        fun dispatchCommand(panel: PlayerPanel, command: String, value: Int, immediate: Boolean, mask: Int) {
            panel.dispatchCommand(command, value, immediate)
        }

        // The name PageWebViewClient uses for handleUrlRequest.
        @JvmStatic
        fun interceptNavigation(loadDirect: Boolean, panel: PlayerPanel, webView: EventWebView, url: String?): Boolean =
            handleUrlRequest(loadDirect, panel, webView, url)

        @JvmStatic
        fun logWebEvent(id: Int, source: String, panel: PlayerPanel, webView: EventWebView, tag: String, message: String) {
            val placement = if (panel.webView === webView) panel.displayMode else "retired"
            EventLogger.logEvent(tag, "id=$id source=$source placement=$placement ${EventLogger.describeView(webView)} $message")
        }

        /** Returns true when a YouTube video link was redirected into the embedded player. */
        @JvmStatic
        fun handleUrlRequest(loadDirect: Boolean, panel: PlayerPanel, webView: EventWebView, url: String?): Boolean {
            // Only direct loads in the panel's current WebView are intercepted; retired views are
            // ignored.
            if (loadDirect && url != null && panel.webView === webView) {
                val videoId = ChannelUtils.extractYoutubeVideoId(url)
                if (videoId == null) {
                    val uri = Uri.parse(url)
                    if (uri.scheme == "https" && uri.userInfo == null) {
                        val hosts = setOf("youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be")
                        // A non-video page is remembered as lastUrl only for https YouTube hosts
                        // without user-info.
                        if (hosts.contains(uri.host?.lowercase(Locale.ROOT))) panel.lastUrl = url
                    }
                    return false
                }
                // The redirect is posted rather than run during the request callback, and true is
                // returned for video links.
                webView.post(EmbedRedirect(1, webView, panel, videoId))
                return true
            }
            return false
        }
    }

    /** The YouTube video that waits for the soft keyboard to close before it is opened. */
    var keyboardPendingVideo: String? = null

    /** True while the soft keyboard (IME) is shown over view's window. */
    fun isKeyboardOpen(view: View): Boolean =
        androidx.core.view.ViewCompat.getRootWindowInsets(view)
            ?.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime()) == true

    /** The open "SIARKAN AUDIO PEMUTAR" (broadcast audio) dialog, or null while none is shown. */
    var broadcastDialog: AlertDialog? = null

    /** What the deck's controller hears from the panel: the web player opened, closed, docked, and its library. */
    interface Listener {
        fun onPlayMediaOpen()
        fun onPlayMediaClose()
        fun onMediaDisplayModeChanged(mode: String)
        fun onPlayMediaLibraryChanged(summary: String)
    }

    /** A manual speaker/headset choice for the karaoke options; none is made, so the output decides. */
    var routeOverride = false
    var routeToSpeaker = true

    // The names CheckedChangeHandler uses: suppressChanges is updatingBroadcastSwitch (the
    // recording broadcast switch is being set from the service state), syncingControls is
    // applyingState (the player state is being applied to the controls), and applyToggle is
    // toggleCapture.
    val suppressChanges: Boolean get() = updatingBroadcastSwitch
    val syncingControls: Boolean get() = applyingState
    fun applyToggle(enabled: Boolean) = toggleCapture(enabled)

    // The name the queue dialogs (ClickAction2, QueueDialogClick, DialogClickListener) use for dispatchNamed.
    fun emitEvent(command: String, name: String) = dispatchNamed(command, name)

    // The names SeekBarListener2 reads: recordSeekBar is recordingSeekBar (the recording's seek
    // bar, DeckSeekListener kind 0) and volumeSeekBar is seekBar (the player's seek bar, kind 1).
    @JvmField
    val recordSeekBar: SeekBar = recordingSeekBar
    @JvmField
    val volumeSeekBar: SeekBar = seekBar

    // The name DeferredTask uses for dockMediaHost.
    fun attachToHost(host: FloatingMediaHost, animate: Boolean) = dockMediaHost(host, animate)

    // The names PttStateReceiver (kind 4, "pttlab.KARAOKE_STATE") and ViewportPreDrawListener use.
    // The Java-read state is kept under those names above: youtubeCaptureActive (capture of this
    // panel's web source is running), musicMode (the service mixes the capture as music, so the
    // switch reads "SIARKAN AUDIO"), suppressToggleEvents (the switches are being set in code) and
    // loadingPage (the keyboard resize of a YouTube search page was reported); the panel's own
    // code keeps its older names for them.
    var capturePending: Boolean
        get() = youtubeCaptureActive
        set(value) { youtubeCaptureActive = value }
    var captureSupported: Boolean
        get() = musicMode
        set(value) { musicMode = value }
    var ignoreCheckChanges: Boolean
        get() = suppressToggleEvents
        set(value) { suppressToggleEvents = value }
    var pendingActionActive: Boolean
        get() = loadingPage
        set(value) { loadingPage = value }
    @JvmField
    val captureToggle: android.widget.CompoundButton = karaokeSwitch
    @JvmField
    val captureToggleCompact: android.widget.CompoundButton = soundCloudSwitch
    @JvmField
    val captureStatusText: TextView = karaokeModeNotice
    @JvmField
    val context: Context = activity
    fun syncMusicMode() = updateKaraokeLabel()
    fun refreshControls() = updateWebViewMargin()
    fun onRecordingState(intent: Intent) = onRecorderState(intent)
    fun reportEvent(tag: String, message: String) = logEvent(tag, message)

    /** True while the soft keyboard covers the web player, so a small viewport is tolerated. */
    @JvmField
    val layoutScale: (View) -> Boolean = { isKeyboardOpen(it) }

    // The getter MainActivity.hasMediaPlayer calls.
    fun getWebView(): EventWebView? = webView
}
