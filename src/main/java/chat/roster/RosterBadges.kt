/*
 * Gives one mutable holder several unrelated roles, chosen by the constructor and recorded in
 * kind, with data and size reinterpreted for each role. These roles include a growable char or
 * long buffer, a list cursor, an AlertDialog builder wrapper, a lazily loaded codec list, a
 * precomputed short index table, a scratch buffer for reading length-prefixed integers and a
 * retry-backoff counter with a random jitter source. A Context-backed instance builds roster badge
 * views: addRoleBadges gathers icons and labels into a row and an avatar overlay frame, and
 * addMetadataChip adds value chips. Each method casts data to the type its role needs, so it must
 * be called only on an instance built by the matching constructor. Otherwise the cast throws
 * ClassCastException.
 */
package chat.roster

import app.ptt.PermissionRationaleClickListener
import app.ptt.ServiceException
import app.ptt.StatsDelayJob
import app.ptt.ProfileFeature
import app.ptt.ChannelOccupant
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import androidx.appcompat.app.AlertDialog
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput
import kotlin.math.roundToInt

/**
 * As an accessibility command, perform writes size into a BottomSheetBehavior held in data, so
 * size must hold a valid sheet state.
 */
class RosterBadges : AccessibilityViewCommand {
    /**
     * Set by every constructor; toString branches on it for kinds 0 and 10.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Its runtime type follows the constructor: CharArray, LongArray, FloatArray, ShortArray,
     * ArrayList, AlertDialog.Builder, Context, ParsableByteArray, a codec array or a random-number
     * lambda.
     */
    @JvmField
    var data: Any? = null

    /**
     * Used count for buffers, cursor position for lists, attempt count for retries, dialog theme,
     * dimmed text color, codec list kind or bytes read, depending on the role.
     */
    @JvmField
    var size: Int = 0

    /**
     * The marker only picks this overload, so data stays null and size 0.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(size: Int, kind: Int, data: Any?) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    /**
     * The marker only picks this overload; kind selects between an index table (4), an 8-byte
     * varint scratch (12), a 32-slot long list (13) and, for any other kind, a jitter source
     * returning 0 to 500 for nextRetryDelay.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            4 -> {
                size = 53
                data = ShortArray(29952)
                val cosines = FloatArray(26)
                for (index in 0 until 26) {
                    cosines[index] = Math.cos(
                        if (index < 13) index * Math.PI / 12 + -Math.PI / 2
                        else (index - 13) * Math.PI / 12 + Math.PI / 2
                    ).toFloat()
                }
                val sines = FloatArray(26)
                for (index in 0 until 26) {
                    val angle = if (index < 13) {
                        index * Math.PI / 12 + -Math.PI / 2
                    } else {
                        (index - 13) * Math.PI / 12 + Math.PI / 2
                    }
                    sines[index] = Math.sin(angle).toFloat()
                }
                // Keeps every index under 65536; with 53 vertices per ring the largest index is
                // 127 * 53 + 52 = 6783.
                require(size * 128 < 65536)
                // Nine triangle indices per cell of a 128 x 26 grid
                for (ring in 0 until 128) {
                    val base = ring * size
                    for (segment in 0 until 26) {
                        val indices = IntArray(9)
                        // Wraps the last segment back to the first: segment 25 pairs with segment
                        // 0.
                        val next = (segment + 1) % 26
                        // Vertex base is the ring's first vertex, and the 26 segment vertices
                        // start right after it.
                        val start = base + 1
                        val first = start + segment
                        val second = start + next
                        // The matching vertex 26 further on, so a cell joins its vertex to the one
                        // directly after the strip.
                        val below = first + 26
                        // Cells fill the 29952 shorts in order (128 * 26 * 9); the last cell
                        // writes slots 29943 to 29951.
                        val offset = (ring * 26 + segment) * 9
                        // One fan triangle from base plus two triangles forming a quad; ring 0,
                        // segment 25 gives (0, 26, 1), (26, 52, 1), (1, 52, 27).
                        indices[0] = base
                        indices[1] = first
                        indices[2] = second
                        indices[3] = first
                        indices[4] = below
                        indices[5] = second
                        indices[6] = second
                        indices[7] = below
                        indices[8] = second + 26
                        for (corner in 0 until 9) {
                            (data as ShortArray)[offset + corner] = indices[corner].toShort()
                        }
                    }
                }
            }
            // Holds the first byte and up to seven following bytes that readVarint peeks.
            12 -> data = ParsableByteArray(8)
            13 -> data = LongArray(32)
            else -> data = { kotlin.random.Random.nextLong(501L) }
        }
    }

    /**
     * Kind 11 wraps a builder with theme 0; any other kind keeps the context for view building and
     * stores the gray text color addRoleBadges and addMetadataChip use for dimmed labels.
     */
    constructor(context: Context, kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            11 -> {
                val theme = 0
                data = AlertDialog.Builder(context, theme)
                size = theme
            }
            else -> {
                data = context
                size = Color.rgb(126, 132, 135)
            }
        }
    }

    /**
     * Length is capacity * factor rounded, never below 1: 10 and 0.75 give 8, and 0 gives 1.
     */
    constructor(capacity: Int, factor: Double) {
        kind = 3
        data = FloatArray(Math.max(1, (capacity * factor).roundToInt()))
    }

    constructor(capacity: Int) {
        kind = 13
        data = LongArray(capacity)
    }

    /**
     * Size starts at 0 and acts as a read position that hasRemaining compares with the list
     * length.
     */
    constructor(items: ArrayList<*>) {
        kind = 7
        data = items
    }

    constructor(context: Context, theme: Int) {
        kind = 11
        data = AlertDialog.Builder(context, theme)
        size = theme
    }

    /**
     * Size 0 only when both flags are false; d and l pass it to MediaCodecList, where 0 lists
     * regular codecs and 1 all codecs.
     */
    constructor(first: Boolean, second: Boolean) {
        kind = 6
        size = if (!first && !second) 0 else 1
    }

    /**
     * Multiplies by screen density and truncates: at density 2.75, 20 becomes 55 and 7 becomes 19.
     */
    fun dpToPx(liveModifyDialog: Int): Int = (liveModifyDialog * (data as Context).resources.displayMetrics.density).toInt()

    fun addRoleBadges(liveModifyDownload: LinearLayout, liveModifyFavorite: FrameLayout, liveModifyAdd: ChannelOccupant, liveModifyConfirm: Boolean) {
        val liveModifyReplaceAll = liveModifyAdd.roles
        // Admin suppresses the role label entirely, and channel_moderator outranks every operator
        // role, which are checked in the order listed.
        val liveModifyStartsWith = "admin" in liveModifyReplaceAll
        val liveModifyTake = liveModifyReplaceAll.contains("channel_moderator")
        val liveModifyLast = when {
            liveModifyStartsWith -> ""
            liveModifyTake -> "CH-MOD"
            "global_operator" in liveModifyReplaceAll || "moderator" in liveModifyReplaceAll -> "G-OP"
            "permanent_operator" in liveModifyReplaceAll -> "CH-OP"
            "temporary_operator" in liveModifyReplaceAll -> "CH-OP TEMP"
            else -> ""
        }
        // A citizen icon appears for the citizen flag or for channel moderator and permanent
        // operator roles, even with no citizen flag.
        val liveModifyIs = liveModifyAdd.citizen || liveModifyReplaceAll.any { it == "channel_moderator" || it == "permanent_operator" }
        val liveModifySet = data as Context
        // Inline badges gather here and are attached to the outer layout only when at least one
        // was added.
        val liveModifyBeforeExtensionless = LinearLayout(liveModifySet).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        // liveModifyConfirm dims every badge; here it only drops alpha to 0.48.
        if (liveModifyIs) liveModifyBeforeExtensionless.addView(ImageView(liveModifySet).apply {
            setImageResource(2131231008)
            contentDescription = "Warga channel"
            alpha = if (liveModifyConfirm) 0.48f else 1f
        }, LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)).apply { marginEnd = dpToPx(2) })

        // This avatar overlay shares its frame slot with the role overlay below; the blank-label
        // test ensures only one of the two is added.
        if (liveModifyIs && liveModifyLast.isBlank() && !liveModifyStartsWith) liveModifyFavorite.addView(ImageView(liveModifySet).apply {
            setImageResource(2131231009)
            scaleType = ImageView.ScaleType.FIT_CENTER
            contentDescription = "Warga channel biasa"
            alpha = if (liveModifyConfirm) 0.48f else 1f
        }, FrameLayout.LayoutParams(dpToPx(21), dpToPx(23), Gravity.START or Gravity.TOP).apply {
            marginStart = -dpToPx(2)
            topMargin = -dpToPx(2)
        })

        // Treats the user as a Windows user from the explicit flag, a Windows OS prefix in either
        // form, or a desktop device name.
        val liveModifyGroupCache = liveModifyAdd.windowsClient ||
            liveModifyAdd.os.trim().toString().startsWith("Windows", ignoreCase = true) ||
            liveModifyAdd.os.trim().toString().startsWith("Microsoft Windows", ignoreCase = true) ||
            liveModifyAdd.device.trim().toString().contains("Sibaruga WPF") ||
            liveModifyAdd.device.trim().toString().contains("Windows Desktop")

        // Tagged so the badge can be found by tag later; when dimmed it is also desaturated to
        // gray, not just faded.
        if (liveModifyGroupCache) liveModifyBeforeExtensionless.addView(ImageView(liveModifySet).apply {
            tag = "roster_windows_badge"
            setImageResource(2131231095)
            contentDescription = "Pengguna aplikasi Windows"
            scaleType = ImageView.ScaleType.FIT_CENTER
            if (liveModifyConfirm) {
                val liveModifyTo = ColorMatrix().apply { setSaturation(0f) }
                colorFilter = ColorMatrixColorFilter(liveModifyTo)
                alpha = 0.48f
            }
        }, LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)).apply { marginEnd = dpToPx(2) })

        // Five colors per label: indexes 0 to 2 are the gradient, 3 is the text color and 0 also
        // the stroke. CH-OP TEMP falls through to the neutral palette.
        val liveModifyFail = if (liveModifyLast.isNotEmpty()) {
            val liveModifyFilterNotNullTo = when (liveModifyLast) {
                "G-OP" -> arrayOf("#7CFFAF", "#00FF45", "#00A86B", "#003A2A", "#00FF45").asIterable()
                "CH-OP" -> arrayOf("#FFF176", "#E4BD35", "#B88908", "#4102B4", "#FFC107").asIterable()
                "ADMIN", "CH-MOD" -> arrayOf("#FFD166", "#FF9800", "#C45100", "#4A2100", "#FF9800").asIterable()
                else -> arrayOf("#FFFFFF", "#DCE4E7", "#8C9AA0", "#20282C", "#FFFFFF").asIterable()
            }
            liveModifyFilterNotNullTo.map(Color::parseColor)
        } else {
            // Left empty when there is no label, and only indexed when a label exists.
            emptyList()
        }

        // Hidden from accessibility because the text label below already describes the role.
        if (liveModifyLast.isNotEmpty()) liveModifyFavorite.addView(ImageView(liveModifySet).apply {
            setImageResource(when (liveModifyLast) {
                "G-OP" -> 2131231055
                "CH-OP" -> 2131231057
                "ADMIN", "CH-MOD" -> 2131231056
                else -> 2131231058
            })
            scaleType = ImageView.ScaleType.FIT_CENTER
            alpha = if (liveModifyConfirm) 0.48f else 1f
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }, FrameLayout.LayoutParams(dpToPx(21), dpToPx(23), Gravity.START or Gravity.TOP).apply {
            marginStart = -dpToPx(2)
            topMargin = -dpToPx(2)
        })

        if (liveModifyLast.isNotEmpty()) {
            // Dimmed labels use the gray from size and a flat translucent fill; otherwise G-OP,
            // for example, gets text #003A2A on a three-stop gradient with a #7CFFAF stroke.
            liveModifyBeforeExtensionless.addView(createLabel(liveModifyLast, 9f, if (liveModifyConfirm) size else liveModifyFail[3]).apply {
                contentDescription = when (liveModifyLast) {
                    "G-OP" -> "Operator global"
                    "ADMIN" -> "Administrator"
                    "CH-OP" -> "Operator tetap channel"
                    "CH-MOD" -> "Moderator channel"
                    else -> "Operator sementara"
                }
                background = if (liveModifyConfirm) {
                    createRoundedDrawable(857613093, 7f)
                } else {
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, liveModifyFail.take(3).toIntArray()).apply {
                        cornerRadius = dpToPx(7).toFloat()
                        setStroke(dpToPx(1), liveModifyFail.first())
                    }
                }
                setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1))
            })
        }

        // HOST is independent of the role label, so an operator can show both, but admins never
        // get it.
        if (!liveModifyStartsWith && "host" in liveModifyReplaceAll) liveModifyBeforeExtensionless.addView(createLabel("HOST", 8f, if (liveModifyConfirm) size else Color.WHITE).apply {
            contentDescription = "HOST"
            gravity = Gravity.CENTER
            includeFontPadding = false
            background = if (liveModifyConfirm) {
                createRoundedDrawable(858748026, 8f)
            } else {
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.rgb(255, 214, 92), Color.rgb(216, 145, 0), Color.rgb(123, 74, 0))).apply {
                    cornerRadius = dpToPx(8).toFloat()
                    setStroke(dpToPx(1), Color.rgb(255, 226, 130))
                }
            }
            setPadding(dpToPx(7), dpToPx(2), dpToPx(7), dpToPx(2))
        })

        // Added at index 0 so the event label comes before every other badge in the row.
        if (liveModifyAdd.eventActive && liveModifyAdd.eventLabel.isNotBlank()) {
            val liveModifyLabel = liveModifyAdd.eventLabel
            liveModifyBeforeExtensionless.addView(createLabel(liveModifyLabel, 9f, if (liveModifyConfirm) size else Color.rgb(49, 59, 63)).apply {
                contentDescription = liveModifyLabel
                gravity = Gravity.CENTER
                includeFontPadding = true
                background = if (liveModifyConfirm) {
                    createRoundedDrawable(859917135, 7f)
                } else {
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.WHITE, Color.rgb(232, 237, 239), Color.rgb(185, 195, 199))).apply {
                        cornerRadius = dpToPx(7).toFloat()
                        setStroke(dpToPx(1), Color.rgb(255, 255, 255))
                    }
                }
                setPadding(dpToPx(5), dpToPx(1), dpToPx(5), dpToPx(1))
            }, 0)
        }

        if (liveModifyBeforeExtensionless.childCount > 0) {
            // Inserted at index 0 so the badge row leads the outer layout, with a 2dp gap after
            // it.
            liveModifyDownload.addView(liveModifyBeforeExtensionless, 0, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = dpToPx(2) })
        }
    }

    /**
     * This and the other builder methods require a kind-11 instance.
     */
    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener?) {
        (data as AlertDialog.Builder).setPositiveButton(text, listener)
    }

    /**
     * The radius is truncated to whole dp before conversion: 7.9f is treated as 7.
     */
    fun createRoundedDrawable(color: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = dpToPx(radius.toInt()).toFloat()
        return drawable
    }

    /**
     * Each call builds a new dialog from the builder and shows it.
     */
    fun show(): AlertDialog {
        val dialog = create()
        dialog.show()
        return dialog
    }

    /**
     * Empty text returns early, leaving the buffer and size unchanged.
     */
    fun append(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        // Grows data before the copy so the chars fit from position size onward.
        ensureCapacity(size, length)
        text.toCharArray(data as CharArray, size, 0, text.length)
        size += length
    }

    /**
     * When full, capacity doubles: a full 32-slot list grows to 64 before the write.
     */
    fun add(value: Long) {
        val values = data as LongArray
        if (size == values.size) {
            data = values.copyOf(size * 2)
        }
        (data as LongArray)[size++] = value
    }

    /**
     * Always reports success; the state set is whatever size holds.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        (data as BottomSheetBehavior<*>).state = size
        return true
    }

    /**
     * Loads the codec list on first use and caches it in data, so later calls reuse the same
     * array.
     */
    fun d(i: Int): MediaCodecInfo {
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>)[i]
    }

    /**
     * Grows to the larger of double and needed: capacity 32, size 30 and 40 new values give 70.
     */
    fun addAll(values: LongArray) {
        val newSize = size + values.size
        val current = data as LongArray
        if (newSize > current.size) {
            data = current.copyOf(Math.max(current.size * 2, newSize))
        }
        System.arraycopy(values, 0, data as LongArray, size, values.size)
        size = newSize
    }

    /**
     * A failure waits for the next backoff, using the service's detail code as the retry hint;
     * success resets the attempt counter in size.
     */
    suspend fun idle(name: String, timestamp: Long, exception: Throwable?) {
        if (exception != null) {
            delay(nextRetryDelay((exception as? ServiceException)?.detailCode))
        } else {
            size = 0
            // Runs the job with a 60 s limit when the profile has changed, else 2 s; on timeout
            // withTimeoutOrNull cancels it and returns null without throwing.
            withTimeoutOrNull(if (ProfileFeature.changed) 60000L else 2000L) { StatsDelayJob(name, timestamp).invoke() }
        }
    }

    fun reset() {
        size = 0
    }

    fun create(): AlertDialog {
        return (data as AlertDialog.Builder).create()
    }

    fun k(feature: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return capabilities.isFeatureRequired(feature)
    }

    fun l(): Int {
        if (data == null) {
            data = MediaCodecList(size).codecInfos
        }
        return (data as Array<MediaCodecInfo>).size
    }

    /**
     * Grows only when the new length reaches capacity, to double the old size or the exact need,
     * whichever is larger.
     */
    fun ensureCapacity(oldSize: Int, additional: Int) {
        val newSize = additional + oldSize
        val current = data as CharArray
        if (current.size <= newSize) {
            val doubled = oldSize * 2
            data = current.copyOf(if (newSize < doubled) doubled else newSize)
        }
    }

    // Exponential backoff capped at 30 s, at least the server's retry hint, plus up to 500 ms jitter
    fun nextRetryDelay(retryAfterSeconds: Int?): Long {
        // Size counts consecutive failures, capped at 5, and idle resets it to 0 on success.
        var attempt = size + 1
        if (attempt > 5) {
            attempt = 5
        }
        size = attempt
        // The first failure gives 2000 ms, then 4000, 8000, 16000 and 32000, which the cap reduces
        // to 30000.
        val backoff = 1000L shl attempt
        // The hint is clamped to 0 to 3600 s: the third failure with a 10 s hint waits 10000 ms
        // rather than 8000.
        val delayMs = Math.max(
            if (backoff > 30000L) 30000L else backoff,
            (if (retryAfterSeconds != null) retryAfterSeconds.coerceIn(0, 3600).toLong() else 0L) * 1000L
        )
        // Data must be the jitter lambda from the byte constructor, so the same failure yields a
        // slightly different wait each time.
        return ((data as () -> Any?).invoke() as Number).toLong().coerceIn(0L, 500L) + delayMs
    }

    /**
     * Checked against the used count, not capacity, so unfilled slots are rejected.
     */
    fun getLong(liveModifyAs: Int): Long {
        if (liveModifyAs in 0..<size) return (data as LongArray)[liveModifyAs]
        throw IndexOutOfBoundsException("Invalid index $liveModifyAs, size is $size")
    }

    fun hasRemaining(): Boolean {
        return size < (data as ArrayList<*>).size
    }

    /**
     * Every badge and chip label shares this condensed bold face; callers set background and
     * padding.
     */
    fun createLabel(text: String, textSize: Float, color: Int): TextView {
        val view = TextView(data as Context)
        view.text = text
        view.textSize = textSize
        view.setTextColor(color)
        view.typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)
        return view
    }

    /**
     * Delegates to isFeatureSupported on the given capabilities.
     */
    fun s(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return capabilities.isFeatureSupported(feature)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 0 returns only the used part of the char buffer, and kind 10 reports a token
            // value with size as its type.
            0 -> String(data as CharArray, 0, size)
            10 -> "tokenValue = " + (data as String) + "/tokenType = " + size
            else -> super.toString()
        }
    }

    /**
     * Always returns true.
     */
    fun u(): Boolean {
        return true
    }

    // The leading one bit of the first byte tells how many bytes follow
    fun readVarint(input: ExtractorInput): Long {
        // Peeking does not advance the input, and passing false makes a premature end of input
        // throw rather than return.
        val scratch = data as ParsableByteArray
        var read = 0
        input.peekFully(scratch.data, 0, 1, false)
        val first = scratch.data[0].toInt() and 0xff
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and size is left
        // unchanged.
        if (first == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        // Each zero bit above the first one adds a byte: 0x41 has one zero, so one extra byte
        // follows.
        while ((first and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        // Clears the marker bit and appends the extra bytes big-endian: 0x41 0x23 gives 1 then
        // 0x123, that is 291.
        var value = first and mask.inv()
        input.peekFully(scratch.data, 1, extraBytes, false)
        while (read < extraBytes) {
            read++
            value = (scratch.data[read].toInt() and 0xff) + (value shl 8)
        }
        // Size accumulates bytes read across calls, 2 in that example.
        size = extraBytes + 1 + size
        return value.toLong()
    }

    fun setNegativeButton(text: String, listener: PermissionRationaleClickListener) {
        (data as AlertDialog.Builder).setNegativeButton(text, listener)
    }

    fun setTitle(title: CharSequence?) {
        (data as AlertDialog.Builder).setTitle(title)
    }

    fun setMessage(message: CharSequence?) {
        (data as AlertDialog.Builder).setMessage(message)
    }

    /**
     * Same as show: a new dialog each call.
     */
    fun showDialog(): AlertDialog {
        return show()
    }

    /**
     * The wait after one poll of the feed [feedName]: the same as [idle], under the names the
     * poll loops pass.
     */
    suspend fun retryDelay(feedName: String, state: Long, error: Throwable?) {
        idle(feedName, state, error)
    }

    companion object {
        private const val TC_OTHER: Byte = 0
        private const val TC_STRING: Byte = 1
        private const val TC_COMMA: Byte = 4
        private const val TC_COLON: Byte = 5
        private const val TC_BEGIN_OBJ: Byte = 6
        private const val TC_END_OBJ: Byte = 7
        private const val TC_BEGIN_LIST: Byte = 8
        private const val TC_END_LIST: Byte = 9

        @JvmStatic
        fun addMetadataChip(
            profile: ChannelOccupant,
            layout: LinearLayout,
            badges: RosterBadges,
            dimmed: Boolean,
            key: String,
            label: String,
            value: Int?,
            description: String,
            color: Int
        ) {
            // A chip is added only when the profile lists the key as visible and a value exists;
            // value 0 still shows.
            if (profile.metadataVisible.contains(key) && value != null) {
                // Label and value are joined with a space, such as Ping 42, and dimmed chips use
                // the holder's gray.
                val view = badges.createLabel("$label $value", 9f, if (dimmed) badges.size else color)
                view.tag = "roster_metadata_$key"
                view.contentDescription = "$description $value"
                view.gravity = Gravity.CENTER
                view.includeFontPadding = false
                view.setSingleLine(true)
                val drawable = GradientDrawable()
                drawable.cornerRadius = badges.dpToPx(6).toFloat()
                drawable.setColor(if (dimmed) 572400421 else -871358425)
                // The stroke is 1.5dp rounded to pixels and never under 2px: density 1 gives 2,
                // density 3 gives 5.
                val stroke = Math.round(view.resources.displayMetrics.density * 1.5f)
                drawable.setStroke(
                    if (stroke < 2) 2 else stroke,
                    if (dimmed) 860772187 else Color.argb(150, Color.red(color), Color.green(color), Color.blue(color))
                )
                view.background = drawable
                view.setPadding(badges.dpToPx(4), badges.dpToPx(1), badges.dpToPx(4), badges.dpToPx(1))
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Chips are appended in call order, each with a 4dp gap after it.
                params.marginEnd = badges.dpToPx(4)
                layout.addView(view, params)
            }
        }
    }
}
