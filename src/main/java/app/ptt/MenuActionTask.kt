/*
 * Dispatches a numbered menu action against the main activity: each id from 0 to 28 picks one
 * branch, and any other id falls through to the VIP dialog. Branches 0, 1 and 13 return a value
 * read from the activity (token, audio route, user id), and every other branch returns Unit after
 * working through activity methods and fields. Several branches read and write shared activity
 * state such as activeSheet, the selected channel, the connection state and the reconnect and
 * switch fields. The order of those writes matters before calls like reconnect or joinChannel.
 * Work that must suspend is launched on the activity's lifecycleScope rather than run here.
 */
package app.ptt

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Holds the action id and activity and runs the action when called as a function, so it can be
 * passed wherever a () -> Any? callback is taken. The branch runs only at invoke time, so the
 * activity's state then decides the outcome, not its state when this object was built.
 */
class MenuActionTask(
    val actionId: Int,
    val activity: MainActivity
) : () -> Any? {
    /**
     * Runs on the calling thread; branch 24 and the else branch only start coroutines and return
     * before those finish.
     */
    override fun invoke(): Any? {
        when (actionId) {
            0 -> return activity.accessToken
            1 -> {
                return activity.getAudioRoute()
            }
            2 -> {
                val message = activity.activeSheet
                if (message != null) {
                    val editText = activity.messageInput
                    // The quote is applied only while the input is enabled; a null or disabled
                    // input ends the branch with Unit and no feedback.
                    val controlledText = editText.takeIf { it?.isEnabled == true }
                    if (controlledText != null) {
                        val displayName = message.user.displayName
                        val trim = controlledText.getText().toString()
                        // A null result means the quoted text would not fit; this is reported in a
                        // banner and the draft is left untouched.
                        val quoted = ChannelUtils.buildQuotedText(displayName, message.text, trim)
                        if (quoted == null) {
                            activity.showErrorBanner("Pesan terlalu panjang untuk ditambah kutipan.")
                        } else {
                            // Drafts are cached per tab, and a tab with no key drops the quote
                            // silently. The quote bar is refreshed after the cache write, so it
                            // sees the new draft.
                            val key = MainActivity.tabKey(activity.currentTab)
                            if (key != null) {
                                activity.draftCache.put(key, ChannelUtils.parseDraft(quoted)!!)
                                activity.updateQuoteBar()
                                controlledText.requestFocus()
                                activity.dismissOverlay(false)
                            }
                        }
                    }
                }
                return Unit
            }
            3 -> {
                val message = activity.activeSheet
                if (message != null) {
                    // buildDialog returns the dialog and its content layout as a pair; the text
                    // and both buttons go into the layout before the dialog is dimmed.
                    val dialog = activity.buildDialog("Hapus pesan?", true)
                    val dialog2 = dialog.first
                    val layout = dialog.second
                    val textViewLabel = activity.createView(
                        "Pesan disembunyikan untuk akun Anda di perangkat ini. Pesan pengguna lain dan data server tetap ada.",
                        12f, -1
                    )
                    layout.addView(textViewLabel)
                    activity.addButton(layout, "BATAL", null) {
                        dialog2.dismiss()
                    }
                    activity.addButton(layout, "HAPUS", null) {
                        // The dialog is passed on to hideMessage rather than dismissed here, so
                        // this button does not close it by itself.
                        activity.hideMessage(message, dialog2)
                    }
                    activity.dimBehindDialog(dialog2, 0.8f)
                }
                return Unit
            }
            4 -> {
                val message = activity.activeSheet
                if (message != null) {
                    // Copies only the message text, under the clip label Pesan, then confirms with
                    // a banner and closes the overlay.
                    val service = activity.getSystemService("clipboard") as ClipboardManager
                    service.setPrimaryClip(ClipData.newPlainText("Pesan", message.text))
                    activity.showErrorBanner("Teks pesan disalin.")
                    activity.dismissOverlay(false)
                }
                return Unit
            }
            5 -> {
                // Transmission is switched off only when isRunning is false; while it is true this
                // branch does nothing.
                if (!activity.isRunning) {
                    activity.setPttTransmitting(false)
                }
                return Unit
            }
            6 -> {
                // The three refreshes run only for a foreground activity that is neither finishing
                // nor destroyed, so a late call after teardown touches no views.
                if (activity.isForeground) {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.updateChannelList()
                        activity.refreshUi()
                        activity.refreshMenu()
                    }
                }
                return Unit
            }
            7 -> {
                // The launcher gets a one-element array holding the wildcard audio MIME type.
                val mimeTypes = arrayOf("audio/*")
                activity.dialogHost.launch(mimeTypes)
                return Unit
            }
            8 -> {
                // Requests the storage write permission through the launcher held in pollRunnable;
                // the result goes to wherever that launcher was registered.
                activity.pollRunnable.launch("android.permission.WRITE_EXTERNAL_STORAGE")
                return Unit
            }
            9 -> {
                val account = activity.currentUser
                if (account != null) {
                    activity.showProfileDialog(account, false)
                }
                return Unit
            }
            10 -> {
                activity.showAccountMenu()
                return Unit
            }
            11 -> {
                // This branch and branch 22 both do nothing when no channel is selected.
                val u = activity.findSelectedChannel()
                if (u != null) {
                    activity.addPrivateSection(u)
                }
                return Unit
            }
            12 -> {
                activity.addPollSection(null)
                return Unit
            }
            // Returns an empty string rather than null when there is no current user, so this
            // branch always yields a String.
            13 -> return activity.currentUser?.id ?: ""
            14 -> {
                // The role check runs before the token check. A missing token then ends the branch
                // silently, with no banner.
                if (!activity.canManageAnyChannel("global_overlay")) {
                    activity.showErrorBanner("Role Anda tidak memiliki akses Pesan Overlay Global.")
                    return Unit
                }
                val token = activity.accessToken ?: return Unit
                // The form is prefilled from audioState as it is when the dialog opens, while the
                // saved values come from the input views at click time.
                val overlay = activity.audioState
                val pair = activity.buildDialog("Pesan Overlay Global", true)
                val dialog = pair.first
                val f2 = pair.second
                val color = activity.accentColor
                val textViewLabel = activity.createLabel("PRESENTASI GLOBAL", 11.0f, color, true)
                textViewLabel.setPadding(0, 0, 0, activity.dpToPx(4))
                f2.addView(textViewLabel)
                val textViewLabel2 = activity.createView(
                    "Berlaku sebagai pesan global. Jika Overlay CH juga aktif, Overlay CH tampil lebih dulu lalu Global masuk antrean.",
                    9f, activity.accentColor3
                )
                f2.addView(textViewLabel2)

                val activeBox = CheckBox(activity).apply {
                    text = "Aktif"

                    isChecked = overlay.overlayActive
                    setTextColor(-1)
                    buttonTintList = ColorStateList.valueOf(color)
                }
                f2.addView(activeBox)

                val title = overlay.overlayTitle
                // A blank stored title is replaced by a default heading, so the title field never
                // opens empty.
                val titleInput = MainActivity.addInputField(
                    activity, f2, "Judul",
                    if (title.isBlank()) "Pemberitahuan" else title, 0, 24
                )
                val textInput = activity.addTextArea(f2, "Pesan overlay", overlay.overlayText, 4)
                val durationInput = MainActivity.addInputField(
                    activity, f2, "Durasi tampil (detik)",
                    overlay.overlayDurationSeconds.toString(), 2, 8
                )
                val startsInput = MainActivity.addInputField(
                    activity, f2, "Mulai (opsional · ISO 8601)",
                    overlay.overlayStartsAt, 0, 24
                )
                val endsInput = MainActivity.addInputField(
                    activity, f2, "Selesai (opsional · ISO 8601)",
                    overlay.overlayEndsAt, 0, 24
                )

                // The handler passes the input views themselves, not their text. saveGlobalOverlay
                // therefore sees what is typed when the button is pressed, together with the token
                // captured when the dialog opened.
                activity.addButton(f2, "SIMPAN OVERLAY GLOBAL", null) {
                    activity.saveGlobalOverlay(
                        token, titleInput, textInput, durationInput,
                        activeBox, startsInput, endsInput, dialog
                    )
                }
                activity.addButton(f2, "TUTUP", null) {
                    dialog.dismiss()
                }
                activity.dimBehindDialog(dialog, 0.8f)

                return Unit
            }
            15 -> {
                // Branches 15/16 and 19/20 call the same editor and apply methods and differ only
                // in the key passed, background or stage.
                activity.showGlobalBackgroundEditor("background", null)
                return Unit
            }
            16 -> {
                activity.applyGlobalBackground("background")
                return Unit
            }
            17 -> {
                activity.showSchedulerDialog(false)
                return Unit
            }
            18 -> {
                activity.showSchedulerDialog(true)
                return Unit
            }
            19 -> {
                activity.showGlobalBackgroundEditor("stage", null)
                return Unit
            }
            20 -> {
                activity.applyGlobalBackground("stage")
                return Unit
            }
            21 -> {
                activity.exchangeControllerLazy.value.loadExchangeBalance()
                return Unit
            }
            22 -> {
                val u = activity.findSelectedChannel()
                if (u != null) {
                    activity.showChannelManageSheet(u)
                }
                return Unit
            }
            23 -> {
                // Each channel's occupants are flattened into channel–participant pairs, pairs
                // with blank ids are dropped, and duplicates by id are removed, keeping the first
                // pair. For example, a user listed in channels 3 and 7, in that order in
                // channelList, gets a single row showing channel 3.
                val listCategory = activity.openPage("Online users")
                val pairs = activity.channelList.flatMap { channelSimpleView ->
                    channelSimpleView.occupants.map { participant -> Pair(channelSimpleView, participant as ChannelOccupant) }
                }.filter { pair ->
                    pair.second.id.isNotBlank()
                }.distinctBy { pair ->
                    pair.second.id
                }
                // With no valid participants, the page shows one empty-state label instead of
                // rows.
                if (pairs.isEmpty()) {
                    val emptyLabel = activity.createView("Belum ada data pengguna online.", 12f, activity.accentColor3)
                    emptyLabel.gravity = 17
                    emptyLabel.setPadding(0, activity.dpToPx(24), 0, 0)
                    listCategory.addView(emptyLabel)
                } else {
                    pairs.forEach { pair ->
                        val channelView = pair.first
                        val participant = pair.second
                        val container = activity.createContainer()
                        container.setPadding(
                            activity.dpToPx(8),
                            activity.dpToPx(9),
                            activity.dpToPx(8),
                            activity.dpToPx(9)
                        )
                        container.setBackgroundColor(0x22000000)
                        container.setOnClickListener { activity.openParticipantActions(participant) }
                        // A long press offers the moves in the participant's channel (LongPressActionListener, MainActivity mode).
                        container.setOnLongClickListener(LongPressActionListener(activity, participant, channelView, 1))
                        MainActivity.addInfoRow(activity, container, "NAMA", participant.displayName, activity.accentColor)
                        // Each optional row appears only when canShowField allows that field for
                        // this participant; the name and channel rows are always added.
                        if (MainActivity.canShowField(participant, "statusText")) {
                            // A blank status text falls back, for a busy participant, to the busy
                            // reason, or to Sibuk if that is also blank. For anyone else it falls
                            // back to a dash.
                            val statusValue = participant.statusText.ifBlank {
                                if (participant.presenceStatus == "busy") participant.busyReason.ifBlank { "Sibuk" }
                                else "-"
                            }

                            val PRESENCE_STATUS = Color.rgb(255, 205, 64)
                            MainActivity.addInfoRow(activity, container, "STATUS", statusValue, PRESENCE_STATUS)
                        }
                        if (MainActivity.canShowField(participant, "address")) {
                            val ADDRESS_COLOR = Color.rgb(220, 150, 255)
                            MainActivity.addInfoRow(activity, container, "ALAMAT", participant.address, ADDRESS_COLOR)
                            activity.bindAddressRow(container, participant, channelView, ADDRESS_COLOR)
                        }
                        // When overlayVisible is set, the channel is shown by name alone;
                        // otherwise its number is prefixed, as in 5 - Lobby.
                        val channelDisplay = if (channelView.overlayVisible) channelView.name
                        else "${channelView.channelNumber} - ${channelView.name}"
                        val CHANNEL_COLOR = Color.rgb(92, 255, 145)
                        MainActivity.addInfoRow(activity, container, "CHANNEL", channelDisplay, CHANNEL_COLOR)
                        // The username and user code rows appear only on the current user's own
                        // entry.
                        if (participant.id == activity.currentUser?.id) {
                            MainActivity.addInfoRow(activity, container, "USER", participant.username, 0xFFCCCCCC.toInt())
                        }
                        if (participant.id == activity.currentUser?.id) {
                            MainActivity.addInfoRow(activity, container, "ID PENGGUNA", participant.userCode, 0xFFCCCCCC.toInt())
                        }
                        if (MainActivity.canShowField(participant, "ip")) {
                            MainActivity.addInfoRow(activity, container, "IP TERAKHIR", participant.lastIp, 0xFFCCCCCC.toInt())
                        }
                        if (MainActivity.canShowField(participant, "device")) {
                            MainActivity.addInfoRow(activity, container, "PERANGKAT", participant.device, 0xFFCCCCCC.toInt())
                        }
                        if (MainActivity.canShowField(participant, "os")) {
                            MainActivity.addInfoRow(activity, container, "OS", participant.os, 0xFFCCCCCC.toInt())
                        }
                        if (MainActivity.canShowField(participant, "appVersion")) {
                            MainActivity.addInfoRow(activity, container, "VERSI APP", participant.appVersion, 0xFFCCCCCC.toInt())
                        }
                        // Each entry is followed by a divider view one dp tall, so rows stay
                        // visually separated.
                        listCategory.addView(container, LinearLayout.LayoutParams(-1, -2))
                        val divider = View(activity)
                        divider.setBackgroundColor(0x2237E5EB)
                        listCategory.addView(divider, LinearLayout.LayoutParams(-1, activity.dpToPx(1)))
                    }
                }
                return Unit
            }
            24 -> {
                // Reconnect needs a selected channel and is ignored while an earlier reconnect job
                // is still active, so repeated taps do not start parallel reconnects.
                if (activity.findSelectedChannel() == null) {
                    activity.showErrorBanner("Pilih channel terlebih dahulu.")
                } else {
                    val job = activity.reconnectJob
                    if (job == null || !job.isActive) {
                        // The pending switch, occupant snapshot and status are cleared and the
                        // state set to RECONNECTING before the UI is redrawn. The screen then
                        // shows the reconnecting state, not stale switch data, while the voice
                        // session is reset and the service is told to reconnect.
                        activity.manualReconnect = true
                        activity.switchTarget = null
                        activity.switchSource = null
                        activity.switchAnnounced = false
                        activity.occupantsSnapshot = emptyList()
                        activity.statusDetail = ""
                        activity.connectionState = ConnectionState("RECONNECTING")
                        activity.renderConnectionState()
                        activity.refreshUi()
                        activity.resetVoiceSession()
                        activity.sendServiceAction("pttlab.RECONNECT", true)
                        // The launched job is stored in reconnectJob, which is what the active
                        // check above reads on the next press.
                        activity.reconnectJob = activity.lifecycleScope.launch { activity.reconnect() }
                    }
                }
                return Unit
            }
            25 -> {
                activity.showPresenceDialog(null)
                return Unit
            }
            26 -> {
                activity.showSettings()
                return Unit
            }
            27 -> {
                // With no selection, the dialog gets a null slug and an empty occupant list.
                activity.channelActions.showSourceDialog(
                    activity.findSelectedChannel()?.slug,
                    activity.findSelectedChannel()?.occupants ?: emptyList<Any?>()
                )
                return Unit
            }
            28 -> {
                val switchJob = activity.dataStore
                // The toggle is refused in any of these cases: a switch job is active, a switch
                // target is pending, or the connection is connecting, switching or reconnecting.
                if (switchJob != null && switchJob.isActive || activity.switchTarget != null ||
                    activity.connectionState.connection in setOf("CONNECTING", "SWITCHING", "RECONNECTING")
                ) {
                    activity.showErrorBanner("Tunggu perpindahan CH selesai")
                } else {
                    // monitor is the requested mode and is true only when neither monitoring nor
                    // channelsLoaded is set. For example, monitoring=true with
                    // channelsLoaded=false gives monitor=false, which turns monitoring off.
                    val monitor = !(activity.monitoring || activity.channelsLoaded)
                    // Turning monitoring off while disconnected needs no rejoin. The flags are
                    // cleared, the off state is saved under monitor_mode, and the menu is
                    // refreshed.
                    if (!monitor && activity.connectionState.connection == "DISCONNECTED") {
                        activity.monitoring = false
                        activity.channelsLoaded = false
                        activity.preferences.edit().putBoolean("monitor_mode", false).apply()
                        activity.monitorTarget = null
                        activity.refreshMenu()
                    } else {
                        // Otherwise the selected channel is rejoined in the new mode. Enabling
                        // monitoring needs a channel with anonymousChat set, and nothing happens
                        // when no channel is selected.
                        activity.findSelectedChannel()?.let { selectedChannel ->
                            if (monitor && !selectedChannel.anonymousChat) {
                                activity.showErrorBanner("Pilih CH publik yang diizinkan untuk dipantau")
                            } else {
                                activity.monitoring = monitor
                                if (monitor) {
                                    // monitorPaused is reset only when monitoring is being
                                    // switched on.
                                    activity.monitorPaused = false
                                }
                                activity.monitorTarget = null
                                activity.joinChannel(selectedChannel)
                                activity.refreshMenu()
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Any id outside 0 to 28 lands here, and nothing happens without a token.
                // retryCount2 is read before the launch, so the dialog gets the value from the
                // moment of invocation even if it changes before the coroutine runs.
                val authToken = activity.accessToken
                if (authToken != null) {
                    val attempt = activity.retryCount2
                    activity.lifecycleScope.launch { activity.showVipDialog(attempt, authToken) }
                }
                return Unit
            }
        }
    }
}
