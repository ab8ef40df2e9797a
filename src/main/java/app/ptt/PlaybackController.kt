/*
 * Plays two named queues, "local" and "radio", through one ExoPlayer and stores each queue's
 * items, position, repeat and shuffle in a ConversationStore. The field initializers and init
 * restore the last active source, compute whether the AudioSyncBuffer may transmit, and register
 * for USB audio device changes; release undoes this. Commands reach handleSourceCommand, which
 * edits the stored queue of a source that is not loaded, or loads it and passes the command to
 * handleCommand. After a command, handleCommand recomputes transmit readiness, saves the session
 * and notifies the listener. Named queues live separately in a SavedQueueStore.
 */
package app.ptt

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.audio.CaptureRenderersFactory
import app.ptt.ActionHandler3
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * The listener is called only through notifyListener, so it never fires during construction or
 * after release. usbRouter receives the chosen USB input, or null when switching back to internal.
 */
class PlaybackController(
    val service: PttAudioService,
    val listener: Function1<PlaybackController, Unit>,
    val usbRouter: AudioDeviceSelector
) {
    /**
     * Holds two percentages read through AudioVolume: "monitor" for the player's output and "tx"
     * for txState.
     */
    val volumePrefs = service.getSharedPreferences("media_player_volumes", Context.MODE_PRIVATE)
    /**
     * Stays true until the end of init, so the restore steps neither write the queue back nor call
     * the listener.
     */
    var initializing = true
    val queueStore = ConversationStore(service)
    // Only "radio" is restored as the active page; anything else falls back to the local queue.
    var activeSource = queueStore.prefs.getString("activeSource", "local").takeIf { it == "radio" } ?: "local"
    val savedQueueStore = SavedQueueStore(service, 12)
    @Volatile
    @JvmField
    var active = false
    /**
     * Once set, release, saveState, notifyListener and refreshUsbDevices all return early.
     */
    @JvmField
    var released = false
    // While set, queue state is not persisted and the recording options' broadcast flag applies.
    @set:JvmName("assignRecordingMode")
    var recordingMode = false
    /**
     * Its ready flag is recomputed after commands and after source, mode and output changes, from
     * isBroadcasting and the current routing.
     */
    @JvmField
    val txState = AudioSyncBuffer()
    /**
     * Either "internal" or "usb". refreshUsbDevices compares it with the detected devices to skip
     * switches that change nothing.
     */
    @JvmField
    var outputSource = "internal"
    @JvmField
    var errorMessage = ""
    @JvmField
    var nowPlayingTitle = "Belum ada media"
    /**
     * These ids stay null while output is internal. Together with outputSource, they let
     * refreshUsbDevices notice when a different USB device appears.
     */
    var usbOutputId: Int? = null
    var usbInputId: Int? = null
    /**
     * Read once at construction and consulted only while recordingMode is set.
     */
    var broadcastEnabled = service.getSharedPreferences("channel_recording_options", Context.MODE_PRIVATE)
        .getBoolean("broadcast", true)
    /**
     * Restored from the saved queue and stored back by buildQueueState, so each source keeps its
     * own flag.
     */
    var broadcastRequested = false
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    @set:JvmName("assignMuted")
    var muted = false
    @JvmField
    var lastSeekMs = 0L
    /**
     * AudioDeviceCallback needs API 23, so on older devices this is null and both registration and
     * unregistration are skipped through ?.let.
     */
    val deviceCallback = if (Build.VERSION.SDK_INT >= 23) UsbDeviceCallback(this) else null
    val player: ExoPlayer = ExoPlayer.Builder(service, CaptureRenderersFactory(service, this)).build().apply {
        setWakeMode(C.WAKE_MODE_NETWORK)
        // The stored percent is clamped and scaled, so a stored 70 gives a player volume of 0.7.
        volume = AudioVolume.getVolume(volumePrefs, "monitor", 100).coerceIn(0f, 100f) / 100f
        // Passing false means the player does not manage audio focus itself. On API 29+ only the
        // system may capture this output; before that, any app may.
        setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setAllowedCapturePolicy(
                    if (Build.VERSION.SDK_INT >= 29) C.ALLOW_CAPTURE_BY_SYSTEM else C.ALLOW_CAPTURE_BY_ALL
                )
                .build(),
            false
        )
        addListener(PlayerStateListener(this@PlaybackController))
        addListener(PlayerEventListener(this@PlaybackController))
    }
    @JvmField
    val progressUpdater = DeferredWorkRunnable(3, this)

    init {
        // The stored "tx" percent, 70 by default, becomes a 0..1 gain, for example 70 → 0.7.
        txState.volume = AudioVolume.getVolume(volumePrefs, "tx", 70).coerceIn(0f, 100f) / 100f
        queueStore.loadQueue(activeSource).let { queue ->
            broadcastRequested = queue.broadcast
            // Only two repeat modes are used, so REPEAT_MODE_ONE from elsewhere would be saved as
            // false.
            player.repeatMode = if (queue.repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            player.shuffleModeEnabled = queue.shuffle
            if (queue.uris.isNotEmpty()) {
                try {
                    // Flag 4 replaces the queue. Validation runs before any item is set, so a URI
                    // that no longer passes isAllowedUri throws here. The catch then leaves the
                    // queue empty with an error message, which also happens if the seek below
                    // fails.
                    enqueueUris(this, queue.uris, queue.titles, false, 4)
                    player.seekTo(queue.index, queue.positionMs)
                    // A saved index past the titles list falls back to a generic title instead of
                    // throwing.
                    nowPlayingTitle = queue.titles.getOrElse(queue.index) { "Pemutar" }
                } catch (e: Throwable) {
                    errorMessage = "Antrean terakhir tidak dapat dibuka. Pilih kembali file atau tautannya."
                }
            }
        }
        // Transmission is ready only when broadcasting and either the output is internal or
        // recording mode is on. For example, USB output outside recording mode gives false.
        txState.ready = isBroadcasting() && (outputSource == "internal" || recordingMode)
        if (Build.VERSION.SDK_INT >= 23) {
            deviceCallback?.let { audioManager.registerAudioDeviceCallback(it, mainHandler) }
            // This may switch to USB right away; its notifyListener call is suppressed because
            // initializing is still true.
            refreshUsbDevices()
        }
        initializing = false
    }

    /**
     * A repeated call for the active source returns early, except in recording mode, where it
     * reloads the source and leaves recording mode.
     */
    fun loadSource(source: String) {
        if (activeSource == source && !recordingMode) return
        // Must run before activeSource changes, so the outgoing queue is written under its own
        // source key.
        saveState()
        val queue = queueStore.loadQueue(source)
        player.pause()
        txState.reset()
        activeSource = source
        setRecordingMode(false)
        errorMessage = ""
        // The stored URIs are set without isAllowedUri checks and without prepare, so nothing
        // plays until a later resume or queuePlay.
        player.setMediaItems(
            queue.uris.mapIndexed { index, value ->
                MediaItem.Builder()
                    .setUri(value)
                    .setMediaMetadata(
                        MediaMetadata.Builder().setTitle(queue.titles.getOrElse(index) { "Media ${index + 1}" }).build()
                    )
                    .build()
            }
        )
        player.repeatMode = if (queue.repeat) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        player.shuffleModeEnabled = queue.shuffle
        // Seeking on an empty playlist is skipped. The title lookup below still falls back safely
        // when the index has no title.
        if (queue.uris.isNotEmpty()) player.seekTo(queue.index, queue.positionMs)
        nowPlayingTitle = queue.titles.getOrElse(queue.index) { "Belum ada media" }
    }

    fun release() {
        // Makes a second call a no-op, because the player and txState cannot be released twice.
        if (released) return
        // Saving must come before released is set, because saveState returns early once released
        // is true.
        saveState()
        released = true
        active = false
        if (Build.VERSION.SDK_INT >= 23) {
            deviceCallback?.let { audioManager.unregisterAudioDeviceCallback(it) }
        }
        mainHandler.removeCallbacks(progressUpdater)
        txState.ready = false
        txState.started = false
        player.release()
        txState.release()
    }

    /**
     * intent is the boolean argument, used by broadcast, repeat and shuffle. Unknown commands
     * still fall through to the readiness, save and notify steps at the end.
     */
    fun handleCommand(command: String, intExtra: Int, intent: Boolean) {
        when (command) {
            "queuePlay" -> if (intExtra >= 0 && intExtra < player.mediaItemCount) {
                txState.reset()
                player.seekTo(intExtra, 0L)
                player.prepare()
                player.play()
            }
            "broadcast" -> if (!recordingMode) broadcastRequested = intent
            "previous" -> player.seekToPreviousMediaItem()
            "queueRemove" -> if (intExtra >= 0 && intExtra < player.mediaItemCount) {
                player.removeMediaItem(intExtra)
                if (player.mediaItemCount == 0) {
                    nowPlayingTitle = "Belum ada media"
                    txState.reset()
                }
            }
            "repeat" -> player.repeatMode = if (intent) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
            "resume" -> {
                errorMessage = ""
                // The player is idle after stop or after a fresh loadSource, and it must be
                // prepared before play can produce sound.
                if (player.playbackState == Player.STATE_IDLE) player.prepare()
                player.play()
            }
            "volume" -> {
                // Out-of-range input is clamped, for example 150 → 100. While muted, the new level
                // is stored but the player stays at 0.
                val volume = intExtra.coerceIn(0, 100)
                player.volume = if (muted) 0f else AudioVolume.percentToLinear(volume.toDouble(), false) / 100f
                AudioVolume.setVolume(volumePrefs, "monitor", volume.toDouble())
            }
            "next" -> player.seekToNextMediaItem()
            "seek" -> if (getDurationMs() > 0L) {
                // intExtra is read as per-mille of the duration. For example, 250 on a 200000 ms
                // item seeks to 50000 ms. An unknown duration makes this a no-op.
                player.seekTo(getDurationMs() * intExtra.coerceIn(0, 1000) / 1000)
            }
            "stop" -> {
                // stop leaves the player idle, so a later "resume" prepares it again and starts
                // from 0.
                player.stop()
                player.seekTo(0L)
                txState.reset()
            }
            "pause" -> player.pause()
            "txVolume" -> {
                val volume = intExtra.coerceIn(0, 100)
                // Only the gain of txState changes; the player's own volume is untouched.
                txState.volume = AudioVolume.percentToLinear(volume.toDouble(), false) / 100f
                AudioVolume.setVolume(volumePrefs, "tx", volume.toDouble())
            }
            "shuffle" -> {
                player.shuffleModeEnabled = intent
            }
        }
        txState.ready = isBroadcasting() && (outputSource == "internal" || recordingMode)
        saveState()
        notifyListener()
    }

    fun isBroadcasting(): Boolean = if (recordingMode) broadcastEnabled else broadcastRequested

    /**
     * ExoPlayer reports an unknown duration as a negative value, which this maps to 0.
     */
    fun getDurationMs(): Long {
        val dur = player.duration
        return if (dur > 0L) dur else 0L
    }

    /**
     * This is false while paused, after the queue ends, or while an error message is shown.
     */
    fun canSkip(): Boolean = player.mediaItemCount > 0 && player.playWhenReady &&
        player.playbackState != Player.STATE_ENDED && errorMessage.isBlank()

    fun getTitles(): ArrayList<String> {
        val titles = ArrayList<String>()
        for (i in 0 until player.mediaItemCount) {
            titles.add(player.getMediaItemAt(i).mediaMetadata.title?.toString() ?: "Media ${i + 1}")
        }
        return titles
    }

    /**
     * Checks run in order: known source, scheme matching the page, a single link for radio, the
     * 100-item limit including any existing queue, then isAllowedUri for each URI.
     */
    fun setPlaylist(source: String, uris: List<String>, titles: List<String>, append: Boolean) {
        require(source == "local" || source == "radio")
        require(uris.all { if (source == "radio") it.startsWith("https:") else it.startsWith("content:") || it.startsWith("file:") }) {
            "Sumber audio tidak sesuai halaman pemutar."
        }
        require(source != "radio" || uris.size == 1) { "Radio memakai satu tautan streaming." }
        // For example, appending 3 items to a stored queue of 98 gives 101 and is rejected.
        require(uris.size + (if (append) getQueueFor(source).uris.size else 0) <= 100) {
            "Antrean maksimal 100 lagu."
        }
        require(uris.isNotEmpty() && uris.all(::isAllowedUri)) { "Sumber audio tidak valid." }
        // When the target source is not loaded, only its stored queue is extended and the player
        // is not touched.
        if (append && (activeSource != source || recordingMode)) {
            val queue = queueStore.loadQueue(source)
            require(uris.isNotEmpty() && queue.uris.size + uris.size <= 100) { "Antrean maksimal 100 lagu." }
            queueStore.saveSession(
                source,
                queue.copy(
                    uris = queue.uris + uris,
                    titles = queue.titles + uris.indices.map { titles.getOrElse(it) { "Media ${it + 1}" } }
                ),
                withBroadcast = false
            )
            notifyListener()
            return
        }
        // After loadSource, the player holds that source's stored queue, so flag 8 plays it and
        // append adds the new items to the end.
        loadSource(source)
        enqueueUris(this, uris, titles, append, 8)
    }

    fun setMuted(muted: Boolean) {
        if (this.muted == muted) return
        this.muted = muted
        // Unmuting restores the stored monitor percent scaled to 0..1.
        player.volume = if (muted) 0f else AudioVolume.getVolume(volumePrefs, "monitor", 100).coerceIn(0f, 100f) / 100f
    }

    fun saveState() {
        // Recording mode suppresses saving, so the queue loaded during recording never overwrites
        // the stored sessions.
        if (initializing || released || recordingMode) return
        queueStore.saveSession(activeSource, buildQueueState(), withBroadcast = true)
    }

    fun notifyListener() {
        if (!released && !initializing) listener.invoke(this)
    }

    fun loadSavedQueue(name: String) {
        // Names are matched exactly, and the first match wins.
        val saved = savedQueueStore.queues.firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("Antrean tersimpan tidak ditemukan.")
        val queue = MediaUtils.sanitizeQueue(QueueState(saved.uris, saved.titles, saved.index), false)
        require(queue.uris.isNotEmpty()) { "Antrean ini tidak berisi file lokal. Buka URL melalui RADIO / TAUTAN." }
        // The local session is always overwritten. The player is reloaded only when local is
        // active and not in recording mode, and then playback restarts at the saved index from 0
        // ms.
        queueStore.saveSession("local", queue, withBroadcast = false)
        if (activeSource == "local" && !recordingMode) {
            enqueueUris(this, queue.uris, queue.titles, false, 4)
            player.seekTo(queue.index, 0L)
            saveState()
        }
        notifyListener()
    }

    fun saveQueue(name: String) {
        // Always reads the local queue, whether it is live in the player or only stored.
        val queue = getQueueFor("local")
        val cleanName = name.trim()
        require(cleanName.isNotEmpty() && cleanName.length <= 80) { "Isi nama antrean, maksimal 80 karakter." }
        require(queue.uris.size in 1..100 && queue.uris.all { SavedQueueStore.isSupportedUri(it) }) {
            "Antrean hanya mendukung file lokal atau tautan langsung audio/radio HTTPS."
        }
        val savedQueues = savedQueueStore.queues.toMutableList()
        val index = savedQueues.indexOfFirst { it.name == cleanName }
        // Reusing an existing name overwrites that entry even when 20 queues are already saved.
        require(index >= 0 || savedQueues.size < 20) { "Maksimal 20 antrean tersimpan. Hapus salah satu atau gunakan nama yang sama." }
        val entry = SavedMediaQueue(
            cleanName,
            queue.uris.toList(),
            ArrayList(queue.uris.indices.map { queue.titles.getOrElse(it) { "Lagu ${it + 1}" }.take(256) }),
            queue.index.coerceIn(queue.uris.indices)
        )
        if (index >= 0) savedQueues[index] = entry else savedQueues.add(entry)
        savedQueueStore.save(savedQueues)
        errorMessage = ""
        notifyListener()
    }

    fun setRecordingMode(enabled: Boolean) {
        recordingMode = enabled
        // enabled is used in place of recordingMode so readiness follows the new mode immediately.
        txState.ready = isBroadcasting() && (outputSource == "internal" || enabled)
    }

    fun switchOutput(usb: Boolean) {
        // Below API 23 there is no device routing, so only a switch to internal succeeds.
        if (Build.VERSION.SDK_INT < 23) {
            if (usb) {
                errorMessage = "Audio USB OTG memerlukan Android 6 atau lebih baru."
                notifyListener()
                return
            }
            outputSource = "internal"
            txState.ready = isBroadcasting()
            errorMessage = ""
            notifyListener()
            return
        }
        val out = if (usb) findUsbDevice(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) else null
        val inp = if (usb) findUsbDevice(audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) else null
        // USB output is selected only when both a USB input and a USB output exist; otherwise the
        // current routing is kept.
        if (usb && (out == null || inp == null)) {
            errorMessage = "Input/output audio USB OTG belum terdeteksi."
            notifyListener()
            return
        }
        // Passing null to the router and to setPreferredAudioDevice returns both directions to
        // default routing.
        usbRouter.invoke(inp)
        player.setPreferredAudioDevice(out)
        outputSource = if (usb) "usb" else "internal"
        usbOutputId = out?.id
        usbInputId = inp?.id
        // Over USB, transmission is ready only in recording mode, matching the rule in init.
        txState.ready = isBroadcasting() && (!usb || recordingMode)
        errorMessage = ""
        notifyListener()
    }

    fun buildQueueState(): QueueState {
        val count = player.mediaItemCount
        val uris = (0 until count).map { player.getMediaItemAt(it).localConfiguration?.uri.toString() }
        val titles = getTitles()
        val index = player.currentMediaItemIndex
        // An empty playlist reports index -1 and can report a negative position, so both are
        // clamped to 0 before storing.
        val safeIndex = if (index < 0) 0 else index
        val pos = player.currentPosition
        val safePos = if (pos < 0L) 0L else pos
        return QueueState(
            uris = uris,
            titles = titles,
            index = safeIndex,
            positionMs = safePos,
            broadcast = broadcastRequested,
            repeat = player.repeatMode == Player.REPEAT_MODE_ALL,
            shuffle = player.shuffleModeEnabled
        )
    }

    fun handleSourceCommand(source: String, command: String, intExtra: Int, intent: Boolean) {
        // Resuming an empty queue throws, with a message that depends on the source.
        if (command == "resume" && getQueueFor(source).uris.isEmpty()) {
            throw IllegalArgumentException(
                if (source == "radio") "Buka tautan radio terlebih dahulu." else "Tambahkan lagu terlebih dahulu."
            )
        }
        // The index is checked against the target source's queue, so a bad queuePlay returns
        // before any source switch.
        if (command == "queuePlay" && !(intExtra >= 0 && intExtra < getQueueFor(source).uris.size)) return
        if (activeSource != source || recordingMode) {
            if (command == "resume" || command == "queuePlay") {
                // Playing an inactive source first loads it into the player, and then
                // handleCommand acts on it.
                loadSource(source)
            } else if (command in setOf("queueRemove", "repeat", "shuffle")) {
                // The source is not loaded in the player, so only its stored queue is edited.
                val queue = queueStore.loadQueue(source)
                val kept = queue.uris.indices.filter { it != intExtra }
                val updated = if (command == "queueRemove") {
                    // Example: removing item 1 from five items with index 3 keeps items 0, 2, 3
                    // and 4, moves the index to 2, and keeps the position. Removing the current
                    // item resets the position to 0.
                    val index = if (intExtra < queue.index) queue.index - 1 else queue.index
                    queue.copy(
                        uris = kept.map { queue.uris[it] },
                        titles = kept.map { queue.titles.getOrElse(it) { "Media ${it + 1}" } },
                        index = index.coerceIn(0, (kept.size - 1).coerceAtLeast(0)),
                        positionMs = if (intExtra == queue.index) 0L else queue.positionMs
                    )
                } else if (command == "repeat") {
                    queue.copy(repeat = intent)
                } else {
                    queue.copy(shuffle = intent)
                }
                queueStore.saveSession(source, updated, withBroadcast = false)
                notifyListener()
                return
            } else if (command in setOf("pause", "stop", "seek", "previous", "next")) {
                // Transport commands have no meaning for a queue that is not loaded, so they are
                // dropped without notifying.
                return
            }
        }
        handleCommand(command, intExtra, intent)
    }

    fun getQueueFor(source: String): QueueState {
        // The live player is the source of truth only for the active source outside recording
        // mode.
        return if (source == activeSource && !recordingMode) buildQueueState() else queueStore.loadQueue(source)
    }

    fun refreshUsbDevices() {
        if (released || Build.VERSION.SDK_INT < 23) return
        val output = findUsbDevice(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS))
        val input = findUsbDevice(audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS))
        val usb = output != null && input != null
        // The switch is skipped when the routing already matches. For example, if the same USB
        // device ids are still present and output is already "usb", nothing changes.
        if (outputSource == (if (usb) "usb" else "internal") &&
            usbOutputId == (if (usb) output?.id else null) &&
            usbInputId == (if (usb) input?.id else null)
        ) return
        switchOutput(usb)
    }

    private fun findUsbDevice(devices: Array<AudioDeviceInfo>): AudioDeviceInfo? = devices.firstOrNull { isUsbAudioDevice(it) }

    /**
     * content URIs are accepted as they are. file URIs must match a listed local media file. https
     * URIs need a host, no user info, and a host that is not blocked.
     */
    private fun isAllowedUri(value: String): Boolean {
        val uri = Uri.parse(value)
        if (value.length > 8192) return false
        return when (uri.scheme) {
            "content" -> true
            "file" -> MediaUtils.localMediaFiles(service).any { it.uri == uri }
            "https" -> uri.host != null && uri.userInfo == null && !MediaUtils.isBlockedHost(uri.host.orEmpty())
            else -> false
        }
    }

    companion object {
        fun enqueueUris(controller: PlaybackController, uris: List<String>, titles: List<String>, append: Boolean, flags: Int) {
            // Flag 4 replaces the queue instead of appending, flag 8 starts playback after loading.
            val append2 = if (flags and 4 != 0) false else append
            val play = flags and 8 != 0
            val player = controller.player
            // The limit counts existing items only when appending; for example, 60 new plus 50
            // existing fails.
            if (uris.isEmpty() || uris.size + (if (append2) player.mediaItemCount else 0) > 100) {
                throw IllegalArgumentException("Antrean maksimal 100 lagu.")
            }
            val items = uris.mapIndexed { index, value ->
                require(value.length <= 8192)
                val uri = Uri.parse(value)
                require(controller.isAllowedUri(value))
                MediaItem.Builder()
                    .setUri(uri)
                    .setMediaMetadata(
                        MediaMetadata.Builder().setTitle(titles.getOrElse(index) { "Media ${index + 1}" }).build()
                    )
                    .build()
            }
            controller.errorMessage = ""
            // Appending to a non-empty player keeps current playback and txState untouched.
            // Appending to an empty player falls through to a full replace.
            if (append2 && player.mediaItemCount > 0) {
                player.addMediaItems(items)
                controller.saveState()
                controller.notifyListener()
                return
            }
            // Before a replace, txState is reset and the player paused, so stale audio is not sent
            // while the items change.
            controller.txState.reset()
            player.pause()
            player.setMediaItems(items)
            if (play) {
                player.prepare()
                player.play()
            }
            controller.saveState()
            controller.notifyListener()
        }

        /**
         * Matches two AudioDeviceInfo type values; findUsbDevice takes the first device that
         * matches.
         */
        fun isUsbAudioDevice(info: AudioDeviceInfo) = info.type == 11 || info.type == 12
    }
}
