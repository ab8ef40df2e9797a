/*
 * Handles a click by running one of many MainActivity operations, chosen by an integer action code
 * fixed at construction. These operations include opening or closing drawers, refreshing channel
 * lists, a channel-creation form, a stage-action dialog, presence and account dialogs, a volume
 * popup and shutting the app down. Dialog branches share one pattern: buildDialog returns a pair
 * of dialog and content box, rows and buttons are appended to the box, and dimBehindDialog is
 * called last. Button listeners capture the dialog so they can dismiss it. The listener keeps no
 * mutable state of its own; every branch reads and writes the activity's binding, user,
 * preferences, caches and popup fields. Any code outside 0–24 falls to the shutdown branch.
 */
package app.ptt

import ptt.Channel
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import chat.roster.AvatarPreviewCallback
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService
import net.cyvivan.sibaruga.pttapp.R
import kotlin.math.round

/**
 * action picks the branch in onClick and activity is the host every branch works on; because
 * nothing is cached here, repeated clicks always see the activity's current state.
 */
class ActionClickListener2(
    val action: Int,
    val activity: MainActivity
) : View.OnClickListener {
    /**
     * The clicked view is never read; branches that return early leave without showing anything or
     * changing state.
     */
    override fun onClick(view: View) {
        val activity = this.activity
        when (action) {
        0->{
            
            // first of the returned pair is the dialog to dismiss and dim, second is the container
            // that labels and buttons are appended to in order.
            val holder = activity.buildDialog("Pesan CH", true)
            val dialog = holder.first
            val box = holder.second
            
            // The dialog shows the ticker view's content description as its message, so it
            // displays whatever text was last stored there, or an empty label when that is null.
            box.addView(
                activity.createLabel(
                    activity.binding.tickerView.contentDescription?.toString().orEmpty(),
                    13f
                )
            )
            // The close listener captures the dialog so that pressing TUTUP can dismiss it.
            activity.addButton(box, "TUTUP", null, CloseClickListener(dialog, 6))
            // Called only after all rows are in the box, matching every other dialog branch here.
            activity.dimBehindDialog(dialog, 0.8f)
            
        }
        1->activity.handleTalkRequest()
        // Actions 2 and 3 open the START and END drawers; actions 7 and 8 close the same two
        // drawers.
        2->activity.binding.drawerLayout.openDrawer(Gravity.START, true)
        3->activity.binding.drawerLayout.openDrawer(Gravity.END, true)
        4->activity.loadPrivateConversation(null)
        5->activity.refreshChannelList(true)
        6->activity.refreshChannelList(false)
        7->activity.binding.drawerLayout.closeDrawer(Gravity.START, true)
        8->activity.binding.drawerLayout.closeDrawer(Gravity.END, true)
        9->{
                val host = activity
                // The permission check runs before any form is built, so a user without it sees
                // only an info dialog.
                if (!host.canCreateChannel()) {
                    host.showInfoDialog(
                        "Tambah channel",
                        "Role Anda belum mendapat izin membuat channel."
                    )
                    return
                }
                val dialogHost = host.buildDialog("Buat CH", true)
                val dialog = dialogHost.first
                val box = dialogHost.second
                val subtitle = host.accentColor3
                box.addView(
                    host.createLabel(
                        "Isi identitas CH bebas, atau kosongkan untuk membuat otomatis.",
                        10f,
                        subtitle
                    ).apply {
                        setPadding(0, 0, 0, host.dpToPx(6))
                    }
                )
                // The input fields returned here are not read now; CreateChannelClickListener
                // reads them when BUAT CH is pressed.
                val displayInput = host.addInputField(
                    box,
                    "Identitas CH (opsional)"
                )
                box.addView(
                    host.createLabel(
                        "Label unik tanpa format atau batas jumlah karakter.",
                        9f,
                        subtitle
                    )
                )
                val nameInput = host.addInputField(
                    box,
                    "Nama CH"
                )
                val slugInput = host.addInputField(
                    box,
                    "Kode CH / slug"
                )
                box.addView(
                    host.createLabel(
                        "Kode URL unik. Kosongkan untuk membuat otomatis.",
                        9f,
                        subtitle
                    )
                )
                // modeLabels and modeValues are parallel lists of five, matched by position, so a
                // spinner position can index the value list; for example, position 3 shows "Radio"
                // and stands for "radio".
                val modeLabels = listOf(
                    "PTT",
                    "Full duplex", "Private", "Radio", "CH AUDIO RECORD"
                )
                val modeValues = listOf(
                    "ptt",
                    "full_duplex", "private", "radio", "audio_record"
                )
                val modeSpinner = MainActivity.addSpinnerRow(
                    box,
                    host,
                    "Fungsi CH",
                    modeLabels
                )
                box.addView(
                    host.createLabel(
                        "Menentukan pola komunikasi dan penggunaan CH.",
                        9f,
                        subtitle
                    )
                )
                // Room types use the same pairing of four labels with four values, e.g. position 0
                // "PTT cepat (virtual CH)" stands for "shared_ptt".
                val roomTypeLabels = listOf(
                    "PTT cepat (virtual CH)",
                    "Audio khusus", "Video khusus", "Radio / siaran"
                )
                val roomTypeValues = listOf(
                    "shared_ptt",
                    "dedicated_audio", "dedicated_video", "broadcast"
                )
                val roomTypeSpinner = MainActivity.addSpinnerRow(
                    box,
                    host,
                    "Penempatan room",
                    roomTypeLabels
                )
                box.addView(
                    host.createLabel(
                        "Room bersama lebih cepat; room khusus memberi isolasi koneksi.",
                        9f,
                        subtitle
                    )
                )
                // The group input and its hint live in their own container so the visibility logic
                // below can show or hide them as one block.
                val sharedGroup = host.createContainer()
                // The field is prefilled with the default group name, so a user who never edits it
                // still submits a group.
                val groupInput = host.addInputField(
                    sharedGroup,
                    "Kelompok room bersama",
                    "sibaruga-ptt-main"
                )
                sharedGroup.addView(
                    host.createLabel(
                        "CH dengan grup yang sama berpindah tanpa mengganti room fisik.",
                        9f,
                        subtitle
                    )
                )
                box.addView(sharedGroup)
                // Only a current user whose roles contain "admin" gets the wider range label; a
                // null user or null roles count as non-admin. The prefilled 48 lies inside both
                // ranges.
                val audioBitrateFrame = if (host.currentUser?.roles?.contains("admin") == true) {
                    "Kualitas audio (6–510 kbps)"
                } else {
                    "Kualitas audio CH Biasa (6–48 kbps)"
                }
                val audioBitrateInput = host.addInputField(
                    box,
                    audioBitrateFrame,
                    "48",
                    InputType.TYPE_CLASS_NUMBER
                )
                box.addView(
                    host.createLabel(
                        "CH baru memakai bawaan CH Biasa; Admin dapat memberi konfigurasi khusus tanpa mengubah kelas.",
                        9f,
                        subtitle
                    )
                )
                // The Stereo/Mono spinner has no value list; the spinner itself is passed to
                // CreateChannelClickListener.
                val audioModeSpinner = MainActivity.addSpinnerRow(
                    box,
                    host,
                    "Mode Audio",
                    listOf("Stereo", "Mono")
                )
                // DTX starts unchecked and can be toggled by any user.
                val dtxCheck = CheckBox(host).apply {
                    text = "DTX · hemat data saat hening"
                    setTextColor(Color.WHITE)
                    buttonTintList = ColorStateList.valueOf(host.accentColor)
                }
                box.addView(dtxCheck)
                val redCheck = CheckBox(host).apply {
                    text = "Perlindungan audio saat paket hilang (RED)"
                    // Non-admins get a disabled box, so only admins can turn RED on; it starts
                    // unchecked for everyone.
                    isEnabled = host.currentUser?.roles?.contains("admin") == true
                    setTextColor(Color.WHITE)
                    buttonTintList = ColorStateList.valueOf(host.accentColor)
                }
                box.addView(redCheck)
                // The record-duration input and its hint share a container so they can be hidden
                // together when the mode is not audio recording; the field is prefilled with 60.
                val recordLimitFrame = host.createContainer()
                val recordDurationInput = host.addInputField(
                    recordLimitFrame,
                    "Durasi record Android (detik)",
                    "60",
                    InputType.TYPE_CLASS_NUMBER
                )
                recordLimitFrame.addView(host.createLabel(
                    "Hanya CH AUDIO RECORD · 1–300 detik · playback lokal.",
                    9f,
                    subtitle
                ))
                box.addView(recordLimitFrame)
                // The channel starts public because this box is checked by default.
                val visibilityCheck = CheckBox(host).apply {
                    text = "CH Publik · terlihat untuk semua member"
                    isChecked = true
                    setTextColor(Color.WHITE)
                    textSize = 12f
                    buttonTintList = ColorStateList.valueOf(host.accentColor)
                    setPadding(host.dpToPx(4), host.dpToPx(8), 0, host.dpToPx(4))
                }
                box.addView(visibilityCheck)
                // Picking a mode suggests a room type through this map, e.g. "private" maps to
                // "dedicated_audio" and "radio" maps to "broadcast". The listener also gets the
                // toggled containers and both spinners so it can refresh visibility.
                modeSpinner.onItemSelectedListener = ChannelModeSpinnerListener(
                    mapOf(
                        "ptt" to "shared_ptt",
                        "full_duplex" to "dedicated_audio",
                        "private" to "dedicated_audio",
                        "radio" to "broadcast",
                        "event" to "event",
                        "audio_record" to "dedicated_audio"
                    ),
                    modeValues,
                    roomTypeSpinner,
                    roomTypeValues,
                    sharedGroup,
                    recordLimitFrame,
                    modeSpinner
                )
                // Changing only the room type also refreshes the same containers, so both spinners
                // drive the same visibility rules.
                roomTypeSpinner.onItemSelectedListener = GroupSpinnerListener(
                    sharedGroup,
                    roomTypeValues,
                    roomTypeSpinner,
                    recordLimitFrame,
                    modeValues,
                    modeSpinner
                )
                // Called once directly so the initial visibility matches the default spinner
                // selections before the user touches either spinner.
                MainActivity.updateVisibility(
                    sharedGroup,
                    roomTypeValues,
                    roomTypeSpinner,
                    recordLimitFrame,
                    modeValues,
                    modeSpinner
                )
                // Every input, both spinners with their value lists, the checkboxes and the dialog
                // go to one listener, which does all reading and submitting on press.
                host.addButton(
                    box,
                    "BUAT CH",
                    null,
                    CreateChannelClickListener(
                        displayInput,
                        nameInput,
                        audioBitrateInput,
                        host,
                        redCheck,
                        recordDurationInput,
                        slugInput,
                        roomTypeValues,
                        roomTypeSpinner,
                        groupInput,
                        modeValues,
                        modeSpinner,
                        visibilityCheck,
                        audioModeSpinner,
                        dtxCheck,
                        dialog
                    )
                )
                host.addButton(box, "BATAL", null, CloseClickListener(dialog, 20))
                host.dimBehindDialog(dialog, 0.8f)
            }
        10->{
            // Each press flips the filter bar and clears the query, so reopening the bar always
            // starts empty; the bar is updated before the filter is applied.
            activity.filterVisible = !activity.filterVisible
            activity.filterQuery = ""
            activity.updateFilterBar()
            activity.applyFilter()
        }
        11->{
            
            // The selected channel may be null and is passed to showChannelDetail unchanged.
            activity.showChannelDetail(
                activity.findSelectedChannel(),
                "Channel"
            )
            
        }
        12->{
            
            val off = activity
            // Stage actions need a selected channel; with none, the click does nothing.
            val channel = off.findSelectedChannel() ?: return
            if (channel.roomType == "audio_record") {
                off.showErrorBanner("Aksi Panggung tidak digunakan di CH AUDIO RECORD.")
                return
            }
            // Both conditions must hold: the connection string must equal "CONNECTED" exactly and
            // the active channel must equal this channel's slug, otherwise only a banner is shown.
            if (off.connectionState.connection != "CONNECTED" ||
                off.activeChannel != channel.slug
            ) {
                off.showErrorBanner("Masuk ke channel terlebih dahulu untuk memakai Aksi Panggung.")
                return
            }
            val holder = off.buildDialog("AKSI PANGGUNG", true)
            val dialog = holder.first
            val box = holder.second
            // The channel logo takes the full dialog width at a fixed 46dp height with 6dp below
            // it, scaled to fit, and is labelled with the channel name.
            box.addView(
                ImageView(off).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    contentDescription = channel.name
                    off.imageLoader.loadImage(
                        this,
                        channel.logoUrl,
                        2131231071, true
                    )
                    
                },
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    off.dpToPx(46)
                ).apply {
                    bottomMargin = off.dpToPx(6)
                }
            )
            val choiceRow = LinearLayout(off).apply {
                gravity = Gravity.CENTER
            }
            // Both buttons start with empty handlers; their real listeners are attached further
            // down, after reactionArea and notice exist, because each listener needs both buttons.
            val modeButtons = listOf(
                off.createButton("UMUM") { _ -> },
                off.createButton("VIP ★") { _ -> }
            )
            // Equal weights with zero width split the row in half, and the 3dp margins on facing
            // sides leave a 6dp gap between the buttons.
            choiceRow.addView(
                modeButtons[0],
                LinearLayout.LayoutParams(
                    0,
                    off.dpToPx(38),
                    1f
                ).apply {
                    marginEnd = off.dpToPx(3)
                }
            )
            choiceRow.addView(
                modeButtons[1],
                LinearLayout.LayoutParams(
                    0,
                    off.dpToPx(38),
                    1f
                ).apply {
                    marginStart = off.dpToPx(3)
                }
            )
            box.addView(choiceRow)
            val reactionArea = off.createContainer()
            box.addView(
                reactionArea,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = off.dpToPx(5)
                }
            )
            // The notice label starts empty and is centred; the stage listeners write into it
            // later.
            val notice = off.createLabel(
                "",
                9f,
                off.accentColor3
            ).apply {
                gravity = Gravity.CENTER
                setPadding(0, off.dpToPx(5), 0, 0)
            }
            box.addView(notice)
            // The two listeners differ only in their last argument, 0 for UMUM and 1 for VIP ★,
            // and both get the same views so either can restyle the pair.
            modeButtons[0].setOnClickListener(
                StageModeClickListener(
                    reactionArea,
                    off,
                    channel,
                    notice,
                    modeButtons[0],
                    modeButtons[1],
                    dialog,
                    0
                )
            )
            modeButtons[1].setOnClickListener(
                StageModeClickListener(
                    reactionArea,
                    off,
                    channel,
                    notice,
                    modeButtons[0],
                    modeButtons[1],
                    dialog,
                    1
                )
            )
            // Fills the reaction area once with the same views the listeners use, so the dialog
            // shows content before either mode button is tapped.
            MainActivity.populateReactions(reactionArea, off, channel, notice, modeButtons[0], modeButtons[1], dialog, false)
            off.addButton(box, "TUTUP", null, CloseClickListener(dialog, 7))
            off.dimBehindDialog(dialog, 0.8f)
            
        }
        13->{
            
            // With no selected channel the click does nothing; otherwise the channel's action menu
            // opens.
            activity.findSelectedChannel()?.let {
                activity.showChannelActions(it)
            }
            
        }
        14->{
            
            // Behaves exactly like action 13.
            activity.findSelectedChannel()?.let {
                activity.showChannelActions(it)
            }
            
        }
        15->{
            
            // Behaves exactly like action 11.
            activity.showChannelDetail(
                activity.findSelectedChannel(),
                "Channel"
            )
            
        }
        16->activity.openChatOnly()
        17->{
            val host = activity
                // When the volume popup is already showing, a second click dismisses it and stops,
                // so this button works as a toggle.
                val current = host.menuPopup
                if (current?.isShowing == true) {
                    current.dismiss()
                    return
                }
                val popupContent = LinearLayout(host).apply {
                    setPadding(
                        host.dpToPx(6),
                        host.dpToPx(12),
                        host.dpToPx(6),
                        host.dpToPx(6)
                    )
                    setBackgroundResource(R.drawable.glass_panel)
                }
                // (volume key, default level, description) paired with the mute key
                val sections = listOf(
                    Triple("rx_volume", 100, "Volume audio Gemaria") to "rx_muted",
                    Triple("mic_volume", 100, "Volume mikrofon Gemaria") to "mic_muted",
                    Triple("rx_volume_tx", 50, "Volume audio Gemaria saat TX") to "mute_rx_tx",
                    Triple("reaction_volume", 100, "Volume reaksi panggung") to "reaction_muted"
                )
                // Each of the four sections becomes one column holding a percent label, a vertical
                // slider, a mute button and a caption; the section index also selects the caption
                // and the mute icon.
                sections.forEachIndexed { section, (config, toggleKey) ->
                    val (volumeKey, defaultValue, contentDescription) = config
                    val column = host.createContainer().apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    // Only the microphone uses a 200 scale; the rest use 100. Slider progress is
                    // level divided by scale, e.g. a microphone level of 150 gives 0.75.
                    val maximumScale = if (volumeKey == "mic_volume") 200 else 100
                    // The stored preference, or the section's default when absent, passes through
                    // clampToDecibels with a microphone flag, and the result sets both the label
                    // and the slider.
                    val initialLevel = VolumeSettings.clampToDecibels(
                        VolumeSettings.value(host.preferences, volumeKey, defaultValue),
                        volumeKey == "mic_volume"
                    ).toFloat()
                    // The label shows the rounded level, e.g. 99.6 becomes "100%".
                    val number = host.createLabel("${round(initialLevel).toInt()}%", 12f, host.accentColor, true)
                    column.addView(
                        number,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            host.dpToPx(24)
                        )
                    )
                    val control = LevelSlider(host).apply {
                        progress = initialLevel / maximumScale
                        this.contentDescription = contentDescription
                        // The change listener gets the same scale and label so slider movement can
                        // be turned back into a level, saved under volumeKey and shown.
                        onLevel = LevelChangeListener(
                            maximumScale,
                            host,
                            volumeKey,
                            number
                        )
                    }
                    column.addView(
                        control,
                        LinearLayout.LayoutParams(host.dpToPx(40), 0, 1f)
                    )
                    val button = ImageView(host).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        isClickable = true
                        isFocusable = true
                        setPadding(
                            host.dpToPx(6),
                            host.dpToPx(6),
                            host.dpToPx(6),
                            host.dpToPx(6)
                        )
                    }
                    // The mute button toggles the preference named by toggleKey; updateToggleIcon
                    // is called right after so the icon matches the stored state before the first
                    // tap.
                    button.setOnClickListener(
                        VolumeClickListener(
                            host,
                            toggleKey,
                            section,
                            button,
                            contentDescription
                        )
                    )
                    MainActivity.updateToggleIcon(host, toggleKey, section, button, contentDescription)
                    column.addView(
                        button,
                        LinearLayout.LayoutParams(
                            host.dpToPx(40),
                            host.dpToPx(40)
                        )
                    )
                    // The caption list is in the same order as sections, so the section index
                    // picks the matching caption.
                    column.addView(
                        host.createLabel(
                            listOf("RX", "MIC", "RX TX", "REAKSI")[section],
                            9f, host.accentColor
                        ).apply { gravity = Gravity.CENTER }
                    )
                    popupContent.addView(
                        column,
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    )
                }
                // A long press on the popup background is handled by VolumeLongClickListener with
                // mode 1.
                popupContent.setOnLongClickListener(
                    VolumeLongClickListener(1, host)
                )
                // The frame of the panels, under the pages that contentFrame shows over them.
                val frame = host.binding.contentFrame.parent as ViewGroup
                // If the frame is not laid out yet, nothing is shown, since every size below is
                // derived from its width and height.
                if (frame.width <= 0 || frame.height <= 0) return
                // The back button's drawing rect is converted into the frame's coordinates, so
                // anchorBounds.top is the button's top edge measured from the frame's top.
                val anchorBounds = Rect().also {
                    host.binding.backButton.getDrawingRect(it)
                    frame.offsetDescendantRectToMyCoords(host.binding.backButton, it)
                }
                // The popup sits above the anchor, clamped inside the content frame.
                val width = minOf(
                    host.dpToPx(240),
                    (frame.width - host.dpToPx(6) * 2).coerceAtLeast(1)
                )
                // Width is at most 240dp and at most the frame width minus two 6dp margins. Height
                // is at most 234dp, the space above the anchor minus two margins, and the frame
                // height. Each is floored at 1. E.g. an anchor top of 200dp gives a height of
                // min(234, 188) = 188dp.
                val height = minOf(
                    host.dpToPx(234),
                    minOf(
                        (anchorBounds.top - host.dpToPx(6) * 2).coerceAtLeast(1),
                        frame.height.coerceAtLeast(1)
                    )
                )
                // The left offset is the spare width clamped to 0–6dp; a 300dp frame with a 240dp
                // popup leaves 60dp, giving 6dp.
                val desiredLeft = frame.width - width
                val xOffset = desiredLeft.coerceAtLeast(0).coerceAtMost(host.dpToPx(6))
                // The popup's bottom sits 6dp above the anchor, clamped inside the frame; in the
                // example, 200 − 6 − 188 gives a top of 6dp.
                val desiredAnchoredTop = anchorBounds.top - host.dpToPx(6) - height
                val anchoredTop = desiredAnchoredTop
                    .coerceIn(0, (frame.height - height).coerceAtLeast(0))
                val placement = Rect(
                    xOffset, anchoredTop, xOffset + width, anchoredTop + height
                )
                // If less than 100dp of height is left, buildAudioSection runs instead of the
                // popup; e.g. an anchor top of 90dp leaves 78dp and triggers this path.
                if (placement.height() < host.dpToPx(100)) {
                    host.buildAudioSection()
                    return
                }
                // The window is focusable; a transparent background with outside touches enabled
                // lets a tap outside dismiss it.
                PopupWindow(
                    popupContent,
                    placement.width(),
                    placement.height(),
                    true
                ).apply {
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    isOutsideTouchable = true
                    inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                    setOnDismissListener(PopupDismissListener(host))
                    // showAsDropDown offsets from the frame's bottom-left corner, so subtracting
                    // frame.height turns a top measured from the frame's top into that offset; a
                    // 6dp top in a 400dp frame gives −394dp.
                    showAsDropDown(frame, placement.left, placement.top - frame.height, Gravity.LEFT)
                    // The popup is stored on the host so the next click of this action can find
                    // and dismiss it.
                    host.menuPopup = this
                }
                // The auto-hide timer is scheduled only after the popup is actually shown.
                host.scheduleAutoHide()
                return
        }
        18->{
            
            activity.binding.apply {
                // The control row reappears and the retry button is removed before the bottom bar
                // expands.
                controlsRow.visibility = View.VISIBLE
                retryButton.visibility = View.GONE
            }
            activity.setBottomBarExpanded(true)
            
        }
        // The first matching case wins. A paused activity only shows a toast. A busy user not in a
        // call gets a confirm dialog to switch back to present. During a call nothing happens.
        // Everyone else gets the full status dialog.
        19->when {
                activity.isPaused -> activity.showLockedToast()
                !activity.inCall && activity.currentUser?.presenceStatus == "busy" -> {
                    if (activity.inCall || activity.currentUser?.presenceStatus != "busy") return
                    val user = activity.currentUser ?: return
                    val holder = activity.buildDialog("UBAH STATUS JADI HADIR?", true)
                    val dialog = holder.first
                    val box = holder.second
                    // The OK button hands the user and the dialog to PresenceConfirmListener,
                    // which handles the change and dismissal.
                    activity.addButton(box, "OK", null, PresenceConfirmListener(activity, user, dialog, 3))
                    activity.addButton(box, "BATAL", null, CloseClickListener(dialog, 14))
                    activity.dimBehindDialog(dialog, 0.8f)
                }
                activity.inCall -> return
                else -> {
                    if (activity.inCall) return
                    val user = activity.currentUser ?: return
                    val holder = activity.buildDialog("Status kehadiran", true)
                    val dialog = holder.first
                    val box = holder.second
                    val currentStatus = user.presenceStatus
                    // Any status other than "busy" is shown as HADIR in the accent color; "busy"
                    // is shown as SIBUK in amber.
                    activity.addInfoRow(
                        box,
                        "STATUS",
                        if (currentStatus == "busy") "SIBUK" else "HADIR",
                        if (currentStatus == "busy") Color.rgb(255, 181, 46) else activity.accentColor
                    )
                    // The reason row and the return-to-present button appear only for a busy user.
                    if (currentStatus == "busy") {
                        activity.addInfoRow(box, "ALASAN", user.busyReason, Color.WHITE)
                        MainActivity.addChoiceButtons(
                            box, listOf(
                                "UBAH MENJADI HADIR" to AvatarPreviewCallback(13, activity, dialog)
                            ),
                            activity
                        )
                    }
                    // Three rows of two preset reasons; each button shows the uppercased text
                    // while AnimationCallback receives the original-cased item.
                    for (statuses in listOf(
                        listOf("Aktivitas", "Ladeni tamu"),
                        listOf("Dalam perjalanan", "Istirahat"),
                        listOf("Di keramaian", "Sibuk")
                    )) {
                        MainActivity.addChoiceButtons(
                            box,
                            statuses.map { item ->
                                item.uppercase() to AnimationCallback(
                                    3,
                                    activity, dialog, item
                                )
                            },
                            activity
                        )
                    }
                    // TULIS ALASAN uses the AnimationCallback constructor that takes the user,
                    // unlike the preset buttons, which take a reason string.
                    MainActivity.addChoiceButtons(
                        box, listOf(
                            "TULIS ALASAN" to AnimationCallback(
                                dialog,
                                activity, user, 4
                            ),
                            "TUTUP" to PopupCloseListener(dialog, 1)
                        ),
                        activity
                    )
                    activity.dimBehindDialog(dialog, 0.8f)
                }
            }
        20->{
            
            // PTT is toggled through the audio service only when the button is enabled and either
            // isRunning is true or the button is not in the middle of performingClick.
            if (activity.binding.pttButton.isEnabled &&
                (activity.isRunning ||
                        !activity.binding.pttButton.performingClick)
            ) {
                activity.startService(
                    Intent(
                        activity,
                        PttAudioService::class.java
                    ).setAction("pttlab.TOGGLE_PTT")
                )
            }
            
        }
        // Both currentUser and accessToken must be present to edit the profile; if either is
        // missing, the welcome dialog opens instead. Action 23 behaves the same.
        21->if (activity.currentUser != null && activity.accessToken != null) {
                activity.showProfileEditor(true)
            } else {
                activity.showWelcomeDialog()
            }
        22->{
            
            // The cache entry keyed by the current tab is dropped before updateQuoteBar redraws
            // the bar.
            activity.bCache.remove(MainActivity.tabKey(activity.currentTab))
            activity.updateQuoteBar()
            
        }
        23->if (activity.currentUser != null && activity.accessToken != null) {
                activity.showProfileEditor(true)
            } else {
                activity.showWelcomeDialog()
            }
        24->{
            val off = activity
            val user = off.currentUser
            // Without both a user and a token, the welcome dialog opens instead of the account
            // dialog.
            if (user == null || off.accessToken == null) {
                off.showWelcomeDialog()
                return
            }
            val holder = off.buildDialog("Akun Gemaria", true)
            val dialog = holder.first
            val box = holder.second
            box.addView(
                off.createLabel(
                    "Masuk sebagai ${user.displayName}",
                    11f,
                    off.accentColor3
                )
            )
            // Codes 12, 13 and 14 tell AccountActionListener which account action each button
            // runs; all three share the dialog.
            off.addButton(
                box,
                "GANTI AKUN",
                null,
                AccountActionListener(dialog, off, 12)
            )
            off.addButton(
                box,
                "KELUAR DARI AKUN",
                null,
                AccountActionListener(
                    dialog, off,
                    13
                )
            )
            // The recolor below assumes addButton appends the new button as the box's last child
            // and that the child is a TextView; the delete button is tinted red, and TUTUP is
            // later tinted with accentColor3.
            off.addButton(
                box,
                "HAPUS AKUN",
                null,
                AccountActionListener(
                    dialog, off,
                    14
                )
            )
            (box.getChildAt(box.childCount - 1) as TextView).setTextColor(
                Color.rgb(255, 105, 112)
            )
            off.addButton(
                box,
                "TUTUP",
                null,
                CloseClickListener(dialog, 22)
            )
            (box.getChildAt(box.childCount - 1) as TextView).setTextColor(
                off.accentColor3
            )
            off.dimBehindDialog(dialog, 0.8f)
            
        }
        else->{
            
            // Each running job or handle is cancelled first, with null ones skipped, and then the
            // service is told to disconnect before the task is finished and removed from recents.
            activity.backgroundJob?.cancel()
            activity.dataStore?.cancel()
            activity.messageJob?.cancel()
            activity.chatJob?.cancel()
            activity.contactList?.cancel()
            activity.sendServiceAction("pttlab.DISCONNECT", false)
            activity.finishAndRemoveTask()
            
        }
    }
    }
}
