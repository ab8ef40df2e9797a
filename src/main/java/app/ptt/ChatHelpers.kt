/*
 * Shared helpers for a push-to-talk chat client. They map numeric action codes to emoji and
 * Indonesian labels, format cooldown and expiry text, merge roster updates for channel occupants,
 * and parse room and message JSON through ChannelUtils. They also resample PCM audio to 48 kHz
 * stereo and build and size labels and dialogs. The functions are independent except for two
 * groups: setupDialogLayout attaches callback objects that share one Rect with adjustDialogHeight,
 * and sendWithRetry checks channel membership before each send attempt.
 */
package app.ptt

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.R

import org.json.JSONObject

// A JVM system property sibaruga.baseUrl, when set, replaces the hidden base URL (tests, local runs).
fun getBaseDir(): String = System.getProperty("sibaruga.baseUrl") ?: xorToString(
    intArrayOf(47, 51, 51, 55, 52, 125, 104, 104, 38, 55, 55, 105, 52, 46, 37, 38, 53, 50, 32, 38, 105, 36, 40, 42),
    71
)

/**
 * Codes 4 and 42 share the dancing emoji. Code 41 and every unlisted code fall through to "★".
 */
fun getActionEmoji(requestCode: Int): String = when (requestCode) {
    1 -> "😂"
    2 -> "😊"
    3 -> "😘"
    4, 42 -> "🕺"
    5 -> "👏"
    6 -> "🎉"
    7 -> "😱"
    8 -> "😴"
    9 -> "🤦"
    10 -> "💪"
    11 -> "🌹"
    12 -> "🐉"
    13 -> "🎆"
    14 -> "👑"
    15 -> "🪩"
    16 -> "☄"
    17 -> "🌀"
    18 -> "🪽"
    19 -> "💸"
    20 -> "✨"
    // The heart is followed by U+FE0F, the variation selector that asks for emoji rather than text
    // presentation.
    21 -> "\u2764\uFE0F"
    22 -> "😢"
    23 -> "😡"
    24 -> "👍"
    25 -> "👎"
    26 -> "🙏"
    27 -> "🤔"
    28 -> "😎"
    29 -> "🤝"
    30 -> "👋"
    31 -> "🔥"
    32 -> "🌌"
    33 -> "⚡"
    34 -> "💎"
    35 -> "🌈"
    36 -> "🏰"
    37 -> "🚀"
    38 -> "💠"
    39 -> "🪑"
    40 -> "💥"
    43 -> "🏃"
    44 -> "🤣"
    45 -> "🤸"
    46 -> "😲"
    else -> "★"
}

/**
 * The codes match getActionEmoji, but 4 and 42 get different labels here even though they share an
 * emoji. Code 41 and unknown codes read "Aksi panggung".
 */
fun getActionLabel(requestCode: Int): String = when (requestCode) {
    1 -> "Tertawa"
    2 -> "Malu"
    3 -> "Cium"
    4 -> "Menari"
    5 -> "Tepuk tangan"
    6 -> "Perayaan"
    7 -> "Terkejut"
    8 -> "Mengantuk"
    9 -> "Tepuk jidat"
    10 -> "Semangat"
    11 -> "Hujan mawar"
    12 -> "Naga cahaya"
    13 -> "Kembang api besar"
    14 -> "Mahkota avatar"
    15 -> "Panggung disko"
    16 -> "Meteor bercahaya"
    17 -> "Portal energi"
    18 -> "Aura sayap"
    19 -> "Hujan uang"
    20 -> "Konser laser"
    21 -> "Suka"
    22 -> "Sedih"
    23 -> "Marah"
    24 -> "Setuju"
    25 -> "Tidak setuju"
    26 -> "Terima kasih"
    27 -> "Berpikir"
    28 -> "Keren"
    29 -> "Sepakat"
    30 -> "Melambaikan tangan"
    31 -> "Phoenix bangkit"
    32 -> "Galaksi berputar"
    33 -> "Badai petir"
    34 -> "Hujan berlian"
    35 -> "Aurora menari"
    36 -> "Istana sihir"
    37 -> "Roket bintang"
    38 -> "Badai neon"
    39 -> "Singgasana emas"
    40 -> "Supernova"
    42 -> "Karikatur berjoget"
    43 -> "Lari kabur"
    44 -> "Guling ngakak"
    45 -> "Salto kemenangan"
    46 -> "Kaget terpental"
    else -> "Aksi panggung"
}

/**
 * Slashes are trimmed from both ends of path so exactly one slash joins it to the base, and a
 * trailing slash is always added. For example, "/a/b/" becomes base + "/a/b/"; inner slashes are
 * kept.
 */
fun buildStoragePath(path: String): String =
    "${getBaseDir()}/${path.trim('/')}/"

/**
 * A null, zero or negative value uses the generic word "sebentar". For example, 5 gives "Tunggu 5
 * detik untuk mengirim aksi berikutnya...".
 */
fun formatCooldown(seconds: Int?): String {
    val safeSeconds = when {
        seconds != null && seconds > 0 -> "$seconds detik"
        else -> "sebentar"
    }
    return "Tunggu $safeSeconds untuk mengirim aksi berikutnya..."
}

// On a "not_in_channel" rejection while still in the channel, runs retry once and sends again.
suspend fun <T> sendWithRetry(
    isInChannel: () -> Boolean,
    send: suspend () -> T,
    retry: suspend () -> Unit,
): T {
    // When not in the channel, this throws IllegalStateException before any send, so callers that
    // catch only HttpException will not catch it.
    if (!isInChannel()) throw IllegalStateException("not_in_channel")
    try {
        return send()
    } catch (e: HttpException) {
        // Only an HttpException whose message is exactly "not_in_channel" triggers the retry, and
        // only while still in the channel. Any other error is rethrown, and an error from the
        // second send propagates unchanged.
        if (e.message == "not_in_channel" && isInChannel()) {
            retry()
            // retry may have changed membership, so it is checked again before the second send.
            if (!isInChannel()) throw IllegalStateException("not_in_channel")
            return send()
        } else {
            throw e
        }
    }
}

fun updateMetadataRow(
    user: ChannelOccupant,
    row: View,
    id: String,
    icon: String,
    value: Int?,
    label: String,
) {
    val visible = id in user.metadataVisible && value != null
    // Hidden metadata and null values return without touching the row, so any text shown earlier
    // stays on screen.
    if (!visible) return
    row.findViewWithTag<TextView>("roster_metadata_$id")?.let { text ->
        val t = "$icon $value"
        // The new text is compared first so an unchanged value is not assigned again. The content
        // description, built from the label and the value, changes only together with the text.
        if (text.text.toString() != t) {
            text.text = t
            text.contentDescription = "$label $value"
        }
    }
}


/**
 * The old occupant is the base, so its other fields survive. Transmit and audio state are always
 * taken from newUser.
 */
fun mergeUsers(oldUser: ChannelOccupant?, newUser: ChannelOccupant): ChannelOccupant {
    val base = oldUser ?: return newUser
    // In the same channel the larger order wins. Otherwise a positive new order replaces the old
    // one. For example, old (3, A) and new (2, B) give 2, while old (3, A) and new (0, B) keep 3.
    val mergedRank = when {
        base.rosterOrderChannel == newUser.rosterOrderChannel -> maxOf(base.rosterOrder, newUser.rosterOrder)
        newUser.rosterOrder > 0 -> newUser.rosterOrder
        else -> base.rosterOrder
    }
    val mergedOrderChannel = when {
        // The channel moves to the new one only when the new order is positive, and a null new
        // channel falls back to the old one.
        newUser.rosterOrder > 0 -> newUser.rosterOrderChannel ?: base.rosterOrderChannel
        else -> base.rosterOrderChannel
    }
    val mergedJoinedAt = when {
        // A verified new time takes the later of the two. For example, an old time of 100 with an
        // unverified new time of 200 keeps 100; if the old time is 0 or less, the new one is used
        // instead.
        newUser.joinedAtVerified -> maxOf(base.joinedAt, newUser.joinedAt)
        base.joinedAt > 0 -> base.joinedAt
        else -> newUser.joinedAt
    }
    return base.copy(
        transmitting = newUser.transmitting,
        audioLevel = newUser.audioLevel,
        audioVisualAligned = newUser.audioVisualAligned,
        audioPlaying = newUser.audioPlaying,
        joinedAt = mergedJoinedAt,
        joinedAtVerified = (base.joinedAtVerified && base.joinedAt > 0) ||
                (newUser.joinedAtVerified && newUser.joinedAt > 0),
        rosterOrder = mergedRank,
        rosterOrderChannel = mergedOrderChannel,
    )
}

/**
 * linkedMapOf keeps the display order LATENSI, LIKE, POIN, GRADE. A missing latency, points or
 * grade becomes an empty string. LIKE prefers likeBalance and falls back to likeCount, and latency
 * is converted with toInt.
 */
fun buildUserStats(user: ChannelOccupant): LinkedHashMap<String, String> {
    val durationText = user.latencyMs?.let { "${it.toInt()} ms" } ?: ""
    val likeValue = (user.likeBalance ?: user.likeCount).toString()
    val pointsText = user.points?.toString() ?: ""
    val gradeText = user.grade?.toString() ?: ""
    return linkedMapOf(
        "LATENSI" to durationText,
        "LIKE" to likeValue,
        "POIN" to pointsText,
        "GRADE" to gradeText
    )
}

fun formatExpiry(rawValue: String?): String {
    // A null or blank value means no expiry. A value that matches neither pattern gives "—".
    val value = rawValue?.takeIf { it.isNotBlank() } ?: return "Tanpa batas waktu"
    // The millisecond pattern is tried before the seconds-only one. Both need an offset such as
    // +08:00 or Z, and strict parsing rejects out-of-range fields.
    val parsed = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
    ).firstNotNullOfOrNull { pattern ->
        runCatching {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(value)
        }.getOrNull()
    } ?: return "—"
    // Shows the date of the millisecond before the parsed instant.
    return SimpleDateFormat("dd-MM-yyyy", Locale.US).apply {
        // The date is formatted in this fixed zone whatever the device zone is. Because of the
        // one-millisecond shift, an expiry exactly at local midnight shows the previous day.
        timeZone = TimeZone.getTimeZone("Asia/Makassar")
    }.format(Date(parsed.time - 1L))
}

fun isViewActive(view: View): Boolean {
    // A window that is not visible means the view is inactive, whatever the lifecycle state.
    if (view.windowVisibility != View.VISIBLE) return false
    var context: Context? = view.context
    // Unwraps ContextWrappers until a lifecycle owner is found.
    while (context !is LifecycleOwner) {
        val baseContext = (context as? ContextWrapper)?.baseContext
        // The chain ends at a null base context or one that returns itself, which also prevents an
        // endless loop. Without a lifecycle owner, window focus decides.
        if (baseContext == null || baseContext === context) return view.hasWindowFocus()
        context = baseContext
    }
    // STARTED or RESUMED counts as active.
    return (context as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

// Decodes text stored as XOR-masked character codes.
fun xorToString(codes: IntArray, key: Int): String =
    buildString(codes.size) {
        // Each code is XORed with the key and taken as a UTF-16 char. The builder is presized to
        // the number of codes.
        for (code in codes) append((code xor key).toChar())
    }

fun parseRoomInfo(json: JSONObject?): RoomInfo {
    // A null object gives a default RoomInfo.
    if (json == null) return RoomInfo()
    val memberIdsJson = json.optJSONArray("memberIds")
    // Blank IDs are dropped and duplicates merge into a set.
    val privateMemberIds =
        if (memberIdsJson == null) emptySet()
        else (0 until memberIdsJson.length())
            .map { memberIdsJson.optString(it) }
            .filter(String::isNotBlank)
            .toSet()
    val memberNamesJson = json.optJSONArray("memberNames")
    // Blank names are dropped, but the names keep their order and any duplicates.
    val privateMemberNames =
        if (memberNamesJson == null) emptyList()
        else (0 until memberNamesJson.length())
            .map { memberNamesJson.optString(it) }
            .filter(String::isNotBlank)
    // A blank visibilityMode defaults to "visible". Missing booleans and numbers read as false and
    // 0. Note that inviteMode comes from "selfInviteMode" and inviterName from "invitedByName".
    return RoomInfo(
        visibilityMode = json.str("visibilityMode").ifBlank { "visible" },
        active = json.optBoolean("active"),
        generation = json.optInt("generation"),
        canManage = json.optBoolean("canManage"),
        selfInPrivate = json.optBoolean("selfInPrivate"),
        selfInvited = json.optBoolean("selfInvited"),
        inviteMode = json.str("selfInviteMode"),
        inviterName = json.str("invitedByName"),
        privateMemberIds = privateMemberIds,
        privateMemberNames = privateMemberNames
    )
}

fun bindNameWithRole(
    textView: TextView,
    name: CharSequence,
    roles: List<String>,
    size: Int,
) {
    val isTechnical = roles.contains("technical_team")
    // The cache key combines name, technical flag and size under R.id.nameBadgeKey. Rebuilding is
    // skipped only when the key matches and the text still equals the expected string, so text
    // replaced elsewhere is rebuilt.
    val key = "$name|$isTechnical|$size"
    val latterHasBadge = roles.contains("technical_team")
    // This is the same plain string that buildNameWithBadge produces: the name, a space and the
    // U+FFFC placeholder.
    val expected = name.toString() + if (latterHasBadge) " \uFFFC" else ""
    if (textView.getTag(R.id.nameBadgeKey) == key && textView.text.toString() == expected) return
    textView.setTag(R.id.nameBadgeKey, key)
    textView.text = buildNameWithBadge(textView.context, name, roles, size)
    val formerhasBadge = if (roles.contains("technical_team")) " · TIM TEKHNIS" else ""
    // Accessibility text spells out the role instead of reading the image placeholder.
    textView.contentDescription = name.toString() + formerhasBadge
}

fun buildNameWithBadge(
    context: Context,
    name: CharSequence,
    roles: List<String>,
    size: Int,
): CharSequence {
    // Names without the technical_team role are returned unchanged, with no span.
    if (!roles.contains("technical_team")) return name
    val builder = SpannableString("$name \uFFFC")
    // mutate gives this span its own drawable state. If the drawable cannot be loaded, the plain
    // name is returned without the placeholder.
    val icon = context.getDrawable(R.drawable.ic_technical_badge)?.mutate() ?: return name
    // size is in dp and is truncated to pixels, with a minimum of 1. For example, 14 at density
    // 2.0 gives 28 px.
    val px = (size * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    icon.setBounds(0, 0, px, px)
    // The ImageSpan covers only the final U+FFFC character and is aligned to the text bottom.
    builder.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

fun parseMessage(json: JSONObject): PublicTextMessage {
    val id = json.str("id")
    val senderId = json.str("senderId")
    // The sender fields are copied into a fresh object, with senderId stored as "id", and parsed
    // as a ChannelOccupant. image is null when the key is absent.
    return ChatMessage(
        id = id,
        sender = parseRoom(
            JSONObject()
                .put("id", senderId)
                .put("userCode", json.str("userCode"))
                .put("username", json.str("username"))
                .put("displayName", json.str("displayName"))
                .put("avatarUrl", json.str("avatarUrl"))
        ),
        body = json.str("body"),
        createdAt = json.str("createdAt"),
        image = parseImageInfo(json.optJSONObject("image")),
    )
}

// Converts interleaved 16-bit PCM to 48 kHz stereo by linear interpolation.
fun resampleTo48k(data: ByteArray, srcRate: Int, channelCount: Int): ByteArray {
    require(srcRate > 0 && channelCount > 0)
    // Each frame is channelCount samples of 2 bytes, so a trailing partial frame is ignored.
    val frames = data.size / (channelCount * 2)
    // Input that is already 48 kHz stereo is copied, trimmed to whole 4-byte frames.
    if (srcRate == 48000 && channelCount == 2) return data.copyOf(frames * 4)
    if (frames == 0) return ByteArray(0)
    // The multiplication is done in Long to avoid Int overflow on long buffers. For example, 441
    // frames at 44100 Hz become 480.
    val outFrames = ((frames.toLong() * 48000) / srcRate).toInt()
    val output = ByteArray(outFrames * 4)
    fun sample(frame: Int, channel: Int): Int {
        // Clamping the frame index repeats the last frame when base + 1 runs past the end.
        // Clamping the channel makes mono input fill both output channels from channel 0.
        val offset = (frame.coerceIn(0, frames - 1) * channelCount + channel.coerceAtMost(channelCount - 1)) * 2
        // This reads one signed 16-bit little-endian sample.
        return ((data[offset].toInt() and 0xff) or (data[offset + 1].toInt() shl 8)).toShort().toInt()
    }
    for (frame in 0 until outFrames) {
        // This is the output frame's position in source frames. For example, at 24000 Hz output
        // frame 3 maps to 1.5, which blends frames 1 and 2 equally.
        val source = frame.toDouble() * srcRate / 48000
        val base = source.toInt()
        val fraction = source - base
        for (channel in 0 until 2) {
            val value = sample(base, channel) * (1.0 - fraction) + sample(base + 1, channel) * fraction
            // The interpolated value is truncated and clamped to the 16-bit range before writing.
            val clamped = value.toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            val offset = (frame * 2 + channel) * 2
            // The sample is written back little-endian: low byte first.
            output[offset] = clamped.toByte()
            output[offset + 1] = (clamped shr 8).toByte()
        }
    }
    return output
}

/**
 * The row holds a fixed 96 dp label, a 10 dp colon and a value that takes the remaining width
 * through weight 1. The value view is returned so callers can update it later.
 */
fun addInfoRow(parent: LinearLayout, labelText: String?, value: String, valueColor: Int): TextView {
    val context = parent.context
    val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        isBaselineAligned = false
        gravity = Gravity.TOP
        setPadding(0, context.dpToPx(2), 0, context.dpToPx(2))
    }
    row.addView(
        createLabel(context, labelText, 10f, true, Color.WHITE),
        LinearLayout.LayoutParams(context.dpToPx(96), LinearLayout.LayoutParams.WRAP_CONTENT)
    )
    row.addView(
        createLabel(context, ":", 11f, false, Color.WHITE),
        LinearLayout.LayoutParams(context.dpToPx(10), LinearLayout.LayoutParams.WRAP_CONTENT)
    )
    val valueView = createLabel(context, value, 11f, true, valueColor)
    row.addView(valueView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
    parent.addView(row, LinearLayout.LayoutParams(-1, -2))
    return valueView
}

fun createLabel(
    context: Context,
    value: String?,
    textSizeSp: Float,
    condensed: Boolean,
    color: Int,
) = TextView(context).apply {
    text = value
    // textSize set this way is in sp.
    textSize = textSizeSp
    setTextColor(color)
    includeFontPadding = false
    // Every label uses the sans-serif-condensed family; the condensed flag only chooses bold or
    // normal weight.
    typeface = Typeface.create("sans-serif-condensed", if (condensed) Typeface.BOLD else Typeface.NORMAL)
    gravity = Gravity.TOP or Gravity.START
}

/**
 * Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 5.
 */
fun Context.dpToPx(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Unlike dpToPx, this truncates. For example, 3 at density 1.5 gives 4.
 */
fun toPixels(value: Int, activity: MainActivity): Int = (value * activity.resources.displayMetrics.density).toInt()

fun setupDialogLayout(dialog: Dialog, source: View, horizontalMarginDp: Float) {
    // show runs first because the window content and the dialog's views are looked up only after
    // it.
    dialog.show()
    val window = dialog.window ?: return
    WindowCompat.setDecorFitsSystemWindows(window, true)
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    val scroll = dialog.findViewById<HeightLimitScrollView>(R.id.dlgSc) ?: return
    window.setBackgroundDrawableResource(android.R.color.transparent)
    // An existing DialogCloseLayout parent is reused, so a repeat call does not wrap twice.
    // Otherwise the scroll view is replaced at the same index with the same layout params.
    val closeLayout = (scroll.parent as? DialogCloseLayout) ?: ((scroll.parent as ViewGroup).let { parent ->
        val scrollIndex = parent.indexOfChild(scroll)
        val params = scroll.layoutParams
        parent.removeView(scroll)
        scroll.getChildAt(0)?.background = null
        DialogCloseLayout(
            scroll,
            dialog as AlertDialog,
            dialog.findViewById<View>(R.id.dlgPrivacyNotice)?.visibility != View.VISIBLE,
        ).also { parent.addView(it, scrollIndex, params) }
    })
    val root = window.decorView
    val visible = Rect()
    val density = source.resources.displayMetrics.density
    val listener = GlobalLayoutCallback(dialog as AlertDialog, root, visible, density, closeLayout, horizontalMarginDp, window)
    val changeListener = LayoutChangeCallback(dialog, root, visible, density, closeLayout, horizontalMarginDp, window)
    // Layout passes of the decor view and layout changes of source both lead to resizing. The
    // attach-state listener receives both callbacks.
    root.viewTreeObserver.addOnGlobalLayoutListener(listener)
    source.addOnLayoutChangeListener(changeListener)
    root.addOnAttachStateChangeListener(ViewAttachListener(root, listener, source, changeListener))
    // The dialog is sized now and again after the next layout pass, when measured heights are
    // current.
    adjustDialogHeight(dialog, root, visible, density, closeLayout, horizontalMarginDp, window)
    root.post { adjustDialogHeight(dialog, root, visible, density, closeLayout, horizontalMarginDp, window) }
}

fun adjustDialogHeight(
    dialog: Dialog,
    root: View,
    visible: Rect,
    density: Float,
    closeLayout: DialogCloseLayout,
    horizontalMarginDp: Float,
    window: Window,
) {
    // A dismissed dialog is left alone, so late callbacks do nothing.
    if (!dialog.isShowing) return
    root.getWindowVisibleDisplayFrame(visible)
    val screenWidth = visible.width()
    val screenHeight = visible.height()
    // An empty visible frame skips the update.
    if (screenWidth <= 0 || screenHeight <= 0) return
    // The width is the smaller of 90% of the visible width and 440 dp. For example, 1080 px at
    // density 3 gives min(972, 1320) = 972.
    val width = minOf((screenWidth * 0.90f).toInt(), (440 * density).toInt()).coerceAtLeast(1)
    // The last measured heights of the visible keyboard-area and privacy-notice views are summed
    // and kept outside the limit.
    val fixedHeight = intArrayOf(R.id.dlgKb, R.id.dlgPrivacyNotice).sumOf { id ->
        dialog.findViewById<View>(id)?.takeIf { it.isVisible }?.measuredHeight ?: 0
    }
    // horizontalMarginDp acts as a fraction of the visible height, clamped to 0.2–1.0. For
    // example, 0.8 of 2000 px minus 300 px of fixed views gives a limit of 1300.
    val chromeMaxHeight = (horizontalMarginDp.coerceIn(0.2f, 1.0f) * screenHeight).toInt()
    closeLayout.heightLimit = (chromeMaxHeight - fixedHeight).coerceAtLeast(1)
    // setLayout is called only on a change, so the global layout callback does not trigger a new
    // layout every pass.
    if (window.attributes.width != width || window.attributes.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

fun <T> createAdapter(context: Context, values: List<T>): ArrayAdapter<T> =
    ArrayAdapter(context, R.layout.row_spinner, values).apply {
        setDropDownViewResource(R.layout.row_spinner_dd)
    }

/** [parseMessage] of this object, in the receiver form some callers use. */
@JvmName("parseMessageOf")
fun JSONObject.parseMessage(): PublicTextMessage = parseMessage(this)

/** The string at [key]; absent or JSON null reads as "" (ChannelUtils.text). */
private fun JSONObject.str(key: String): String = ChannelUtils.text(this, key)

private fun parseRoom(json: JSONObject): ChannelOccupant = ChannelUtils.parseRoom(json)

private fun parseImageInfo(json: JSONObject?): ChatImageAttachment? = ChannelUtils.parseImageInfo(json)
