/*
 * Collects helpers for a push-to-talk client: briefly muting the microphone, seeding and loading
 * microphone AGC settings, clearing a shared OkHttp call when it finishes, strict timestamp
 * parsing, reverse geocoding, date-chip rows in a message list, recorder opening with format
 * fallback, and animated-image decoding. Timestamps flow from parseIsoTimestamp, which trims
 * fractional seconds, to the shared timestampParser's parseOffsetTimestamp, which tries two
 * patterns through parseDate. formatDateOnly and createDateChip build on that, and updateDateChips
 * and updateChip place chips among rows. Views are matched by Binding2 tags built from a row's
 * content and rowId. Stored AGC JSON is read per account by loadMicAgcConfig and checked field by
 * field by parseAgcConfig.
 */
package app.ptt

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Movie
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import app.connection.ConnectOptions
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.Room
import chat.roster.AvatarPreviewCallback
import androidx.appcompat.app.AppCompatActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import livekit.org.webrtc.audio.JavaAudioDeviceModule
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

class MicAgcManager : Callback {
  /**
   * Does nothing when the track is closed or the room's audio device module is not a
   * JavaAudioDeviceModule. Otherwise it mutes the hardware microphone and disables the track for
   * 150 ms.
   */
  suspend fun muteMicDuringDelay(room: Room, track: LocalAudioTrack) {
    if (track.isClosed()) return
    val adm = room.lkObjects.audioDeviceModule as? JavaAudioDeviceModule ?: return
    adm.setMicrophoneMute(true)
    try {
      track.enabled = false
      delay(150)
    } finally {
      // This runs even when the delay is cancelled. Both settings are forced back to enabled and
      // unmuted rather than restored to what they were before.
      track.enabled = true
      adm.setMicrophoneMute(false)
    }
  }

  /**
   * A marker key makes this a one-time write. Once the marker is set, later calls return early, so
   * a user's later change to wired_mic_agc is kept. apply updates the in-memory preferences at
   * once, so a second caller inside the lock already sees the marker.
   */
  fun enableJackAgcByDefault(prefs: SharedPreferences) {
    synchronized(this) {
      if (prefs.getBoolean("agc_jack_default_on_v1", false)) return
      prefs
        .edit()
        .putBoolean("wired_mic_agc", true)
        .putBoolean("agc_jack_default_on_v1", true)
        .apply()
    }
  }

  /**
   * Closes the response body. It then clears SocketSupport.socket only if it still holds this
   * call, so a newer call stored there is left alone.
   */
  override fun onResponse(call: Call, response: Response) {
    response.close()
    synchronized(SocketSupport.INSTANCE) {
      if (SocketSupport.socket == call) {
        SocketSupport.socket = null
      }
    }
  }

  /**
   * Performs the same conditional clear as onResponse, under the same lock; there is no response
   * to close.
   */
  override fun onFailure(call: Call, e: IOException) {
    synchronized(SocketSupport.INSTANCE) {
      if (SocketSupport.socket == call) {
        SocketSupport.socket = null
      }
    }
  }

  /**
   * Non-lenient parsing rejects out-of-range fields such as month 13. Checking that ParsePosition
   * reached the end rejects input with trailing text. A fresh SimpleDateFormat is built on each
   * call because that class is not thread-safe.
   */
  fun parseDate(pattern: String, value: String): Date? {
    val position = ParsePosition(0)
    val parser = SimpleDateFormat(pattern, Locale.US).apply {
      isLenient = false
      timeZone = TimeZone.getDefault()
    }
    return parser.parse(value, position)?.takeIf { position.index == value.length }
  }

  /**
   * Suppresses the deprecation warning for the blocking getFromLocation overload used below.
   */
  @Suppress("DEPRECATION")
  suspend fun reverseGeocode(activity: AppCompatActivity, latitude: Double, longitude: Double): Serializable {
    if (!Geocoder.isPresent()) return emptyMap<String, String>() as Serializable
    // Address parts are requested in the Indonesian locale.
    val geocoder = Geocoder(activity.applicationContext, Locale("id", "ID"))
    val address: Address? = try {
      // The blocking lookup runs on the IO dispatcher. If it takes longer than 3000 ms, the result
      // is null.
      withTimeoutOrNull(3000) {
        withContext(Dispatchers.IO) {
          geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
        }
      }
    } catch (error: CancellationException) {
      // Cancellation is rethrown so that the caller's cancellation propagates; any other exception
      // becomes a null address.
      throw error
    } catch (ignored: Exception) {
      null
    }
    if (address == null) return emptyMap<String, String>() as Serializable
    // Missing parts become empty strings and each value is cut to 120 characters. locality prefers
    // subLocality and falls back to locality, and the country code is uppercased. The
    // insertion-ordered LinkedHashMap is itself Serializable.
    val fixedAddress = linkedMapOf(
      "locality" to (address.subLocality ?: address.locality.orEmpty()).take(120),
      "city" to address.locality.orEmpty().take(120),
      "regencyName" to address.subAdminArea.orEmpty().take(120),
      "provinceName" to address.adminArea.orEmpty().take(120),
      "countryCode" to address.countryCode.orEmpty().uppercase().take(120),
      "countryName" to address.countryName.orEmpty().take(120),
    )
    return fixedAddress
  }

  fun parseOffsetTimestamp(value: String): Long? {
    // Normalizes the zone for the Z pattern letter, which expects the +hhmm form. A trailing Z
    // becomes +0000 and +07:00 becomes +0700.
    val normalized = value.replace(Regex("Z$"), "+0000")
      .replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")
    // The millisecond pattern is tried first, then the one without fractional seconds; the result
    // is epoch milliseconds.
    return (
      parseDate("yyyy-MM-dd'T'HH:mm:ss.SSSZ", normalized)
      ?: parseDate("yyyy-MM-dd'T'HH:mm:ssZ", normalized)
      )?.time
  }

  companion object {
    /**
     * Used as an identity tag on the empty-list placeholder view and compared with ===.
     */
    val placeholderTag = MicAgcManager()

    val audioInstance = MicAgcManager()

    val callbackInstance = MicAgcManager()

    val locationInstance = MicAgcManager()

    /**
     * The instance that parseIsoTimestamp delegates to.
     */
    val timestampParser = MicAgcManager()

    /**
     * Returns null when the timestamp does not parse. The rowId "date:" plus the local yyyy-MM-dd
     * key gives one chip id per local day. The label is the day number, an Indonesian month
     * abbreviation indexed by the zero-based Calendar.MONTH, and the year.
     */
    fun createDateChip(layout: LinearLayout, sentAt: String): PageRow? {
      val dateKey = formatDateOnly(sentAt) ?: return null
      val timezone = TimeZone.getDefault()
      val millis = parseIsoTimestamp(sentAt) ?: return null
      val monthNames = listOf("Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des")
      val calendar = Calendar.getInstance(timezone).apply { timeInMillis = millis }
      val date = "${calendar.get(Calendar.DAY_OF_MONTH)} ${monthNames[calendar.get(Calendar.MONTH)]} ${calendar.get(Calendar.YEAR)}"
      return PageRow(
        "date:$dateKey",
        date,
        null,
        AvatarPreviewCallback(8, layout, date),
      )
    }

    /**
     * Incremental update for one row. If a child already has this id and its tag equals a fresh
     * Binding2, nothing changes. If the tag differs, the row is replaced at the same index. A new
     * row is appended instead, preceded by its day's chip if no chip with that id exists yet.
     */
    fun updateChip(layout: LinearLayout, item: PageRow) {
      val children = (0 until layout.childCount).map(layout::getChildAt)
      val oldView = children.firstOrNull { child ->
        (child.tag as? Binding2)?.id == item.rowId
      }
      if (oldView?.tag == Binding2(item.content, item.rowId)) return
      // creator() must return a View, or the cast throws.
      val newView = (item.creator() as View).apply {
        tag = Binding2(item.content, item.rowId)
      }
      if (oldView != null) {
        val index = layout.indexOfChild(oldView)
        layout.removeView(oldView)
        layout.addView(newView, index)
        return
      }
      // Removes every child without a Binding2 tag, including the placeholder, whose tag is
      // placeholderTag.
      children.filter { child -> child.tag !is Binding2 }.forEach(layout::removeView)
      item.createdAt?.let { createdAt ->
        createDateChip(layout, createdAt)
          ?.takeIf { chip ->
            children.none { existing ->
              (existing.tag as? Binding2)?.id == chip.rowId
            }
          }
          ?.let { chip ->
            val chipView = (chip.creator() as View).apply {
              tag = Binding2(chip.content, chip.rowId)
            }
            layout.addView(chipView)
          }
      }
      // Appended after the chip so the chip sits above it. The scroll is posted so that it runs
      // after layout has measured the new height.
      layout.addView(newView)
      (layout.parent as? ScrollView)?.post { (layout.parent as? ScrollView)?.fullScroll(View.FOCUS_DOWN) }
    }

    fun updateDateChips(layout: LinearLayout, source: ArrayList<PageRow>, scrollToBottom: Boolean, placeholderFactory: () -> View) {
      // A date chip goes before each message whose day differs from the previous dated message.
      val messages = buildList {
        var lastDateKey: String? = null
        // Duplicate rowIds are dropped, keeping the first occurrence.
        for (message in source.distinctBy { it.rowId }) {
          message.createdAt?.let { createdAt ->
            val dateKey = formatDateOnly(createdAt)
            if (dateKey != null && dateKey != lastDateKey) {
              createDateChip(layout, createdAt)?.let { chip -> add(chip) }
            }
            // A timestamp that does not parse resets lastDateKey to null, so the next dated row
            // gets a chip again. Rows with a null createdAt leave lastDateKey unchanged. For
            // example, A(day1), B(no time), C(day1), D(day2) gives chip1, A, B, C, chip2, D.
            lastDateKey = dateKey
          }
          add(message)
        }
      }
      val children = (0 until layout.childCount).map(layout::getChildAt)
      // Avoids rebuilding the placeholder when the list is empty and the placeholder alone is
      // already shown.
      if (messages.isEmpty() && children.singleOrNull()?.tag === placeholderTag) return
      val viewsById = children.mapNotNull { child ->
        (child.tag as? Binding2)?.let { binding -> binding.id to child }
      }.toMap()
      // Existing views are reused only when their tag matches both content and id; otherwise the
      // creator builds a new view. An empty result becomes a single placeholder view.
      val nextChildren = messages.map { item ->
        val oldView = viewsById[item.rowId]
        oldView?.takeIf { view ->
          view.tag == Binding2(item.content, item.rowId)
        }
          ?: (item.creator() as View).apply {
            tag = Binding2(item.content, item.rowId)
          }
      }.ifEmpty {
        listOf(placeholderFactory().apply { tag = placeholderTag })
      }
      // View equality is identity by default, so this returns early only when the same views are
      // already in the same order.
      if (children == nextChildren) return
      val scrollView = layout.parent as? ScrollView
      val previousScrollY = scrollView?.scrollY ?: 0
      // The list sticks to the bottom only if the caller asks for it and the viewport bottom is
      // within 32 px of the content bottom. For example, scrollY 900 plus height 600 gives 1500,
      // which is at least 1520 - 32 = 1488, so it sticks.
      val shouldStickToBottom = scrollToBottom && scrollView != null && previousScrollY + scrollView.height >= layout.height - 32

      children
        .filter { child -> child !in nextChildren }
        .forEach(layout::removeView)

      // A view still attached elsewhere in the layout is removed first, because addView throws if
      // the view already has a parent.
      nextChildren.forEachIndexed { index, view ->
        if (layout.getChildAt(index) !== view) {
          if (view.parent === layout) {
            layout.removeView(view)
          }
          layout.addView(view, index)
        }
      }

      // Posted so that the scroll happens after the new children are laid out; otherwise the
      // previous offset is restored.
      scrollView?.post {
        if (shouldStickToBottom) {
          scrollView.fullScroll(View.FOCUS_DOWN)
        } else {
          scrollView.scrollTo(0, previousScrollY)
        }
      }
    }

    fun createRecorder(directory: File, baseName: String, selected: AudioFormat): OpenedFile {
      // Fallback order: MP3 falls back to AAC and then WAV, AAC falls back to WAV, and WAV has no
      // fallback.
      val tries = when (selected) {
        AudioFormat.MP3 -> listOf(AudioFormat.MP3, AudioFormat.AAC, AudioFormat.WAV)
        AudioFormat.AAC -> listOf(AudioFormat.AAC, AudioFormat.WAV)
        AudioFormat.WAV -> listOf(AudioFormat.WAV)
      }
      var error: Exception? = null
      for (format in tries) {
        val file = File(directory, "$baseName.${format.extension}")
        // The first writer that constructs successfully wins. A failed attempt deletes its partial
        // file, and a LinkageError, such as a missing native library, is wrapped. After all
        // attempts fail, the last error is thrown.
        try {
          val writer = when (format) {
            AudioFormat.MP3 -> Mp3FileWriter(file)
            AudioFormat.AAC -> AacRecorder(file)
            AudioFormat.WAV -> WavWriter(file)
          }
          return OpenedFile(format, file, writer)
        } catch (openError: Exception) {
          error = openError
          file.delete()
        } catch (linkageError: LinkageError) {
          error = IllegalStateException(linkageError)
          file.delete()
        }
      }
      throw error ?: IllegalStateException("Encoder rekaman tidak tersedia")
    }

    fun decodeAnimatedImage(bytes: ByteArray): DecodedPresentationMedia {
      // Reads only the header to get the dimensions. Multiplying as a Long avoids Int overflow:
      // 2000x2000 passes, 2001x2000 fails.
      val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
      require(bounds.outWidth > 0 && bounds.outHeight > 0 && bounds.outWidth.toLong() * bounds.outHeight <= 4_000_000L) { "image_animation_too_large" }
      // Bytes starting with "GIF" go to Movie; anything else is decoded as a static bitmap. Both
      // require calls throw IllegalArgumentException.
      val isGif = bytes.size > 6 && String(bytes, 0, 3, Charsets.US_ASCII) == "GIF"
      val animated = if (isGif) Movie.decodeByteArray(bytes, 0, bytes.size) else null
      val bitmap = if (animated == null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else null
      require(animated != null || bitmap != null) { "invalid_image" }
      // Samples 24 frames and keeps the time of the brightest one, stopping early once a frame is bright enough.
      val duration = if (animated != null && animated.width() > 0 && animated.height() > 0) {
        // A zero-length animation is treated as 100 ms, so the sample times still spread across 0
        // to 96 ms.
        val length = maxOf(animated.duration(), 100)
        val sample = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        try {
          val canvas = Canvas(sample)
          var frame = 0
          var brightest = -1L
          for (index in 0 until 24) {
            // With a length of 2400 the sample times are 0, 100, and so on up to 2300. The Long
            // product avoids overflow on long animations.
            val moment = (length.toLong() * index / 24).toInt()
            sample.eraseColor(Color.TRANSPARENT)
            canvas.save()
            // Scales the whole frame into the 48x48 sample.
            canvas.scale(48f / animated.width(), 48f / animated.height())
            animated.setTime(moment)
            animated.draw(canvas, 0f, 0f)
            canvas.restore()
            var light = 0L
            // Checks every third pixel, which gives 256 samples. The weights 3, 6 and 1 put a
            // white pixel at 2550. Pixels with alpha of 20 or less, or luminance of 160 or less,
            // are skipped.
            for (y in 0 until 48 step 3) {
              for (x in 0 until 48 step 3) {
                val color = sample.getPixel(x, y)
                if (Color.alpha(color) > 20) {
                  val luminance = Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)
                  if (luminance > 160) light += luminance.toLong()
                }
              }
            }
            // brightest starts at -1, so the first frame is always recorded. A strict greater-than
            // keeps the earliest frame on ties.
            if (light > brightest) {
              frame = moment
              brightest = light
            }
            // Exceeding 120000 needs at least 48 fully white samples.
            if (light > 120_000L) break
          }
          // This frame time, not the animation length, is passed as the third field.
          frame
        } finally {
          // The bitmap is recycled in finally, so it is freed even if drawing throws.
          sample.recycle()
        }
      } else {
        0
      }
      return DecodedPresentationMedia(bitmap, animated, duration)
    }

    @JvmStatic
    fun parseVideoOverlay(json: JSONObject?, defaultDim: Boolean): ChannelMediaSettings = ChannelMediaSettings(
      json?.optBoolean("enabled", true) ?: true,
      (json?.optInt("dim", if (defaultDim) 44 else 0) ?: if (defaultDim) 44 else 0).coerceIn(0, 100),
      (json?.optInt("zoom", 100) ?: 100).coerceIn(100, 300),
      (json?.optInt("opacity", 100) ?: 100).coerceIn(0, 100),
      json?.optString("mode")?.takeIf { it in setOf("cover", "contain", "stretch") } ?: "cover",
      (json?.optDouble("x", 0.0) ?: 0.0).toFloat().coerceIn(-1f, 1f),
      (json?.optDouble("y", 0.0) ?: 0.0).toFloat().coerceIn(-1f, 1f),
      (json?.optInt("videoDurationSeconds", 0) ?: 0).coerceIn(0, 86_400),
      (json?.optInt("videoRepeatCount", 0) ?: 0).coerceIn(0, 10_000),
    )

    /**
     * Unlike the overlay parser, out-of-range values are replaced by the default, not clamped. A
     * maxGain of 40 gives 16.0, not 32.0. attackMs and recoveryMs are truncated to Int.
     */
    fun parseAgcConfig(json: JSONObject?): MicrophoneAgcSettings {
      if (json == null) return MicrophoneAgcSettings.DEFAULT
      return MicrophoneAgcSettings(
        json.optBoolean("enabled", true),
        json.optDoubleInRange("targetRms", 0.125, 0.02, 0.5),
        json.optDoubleInRange("maxGain", 16.0, 1.0, 32.0),
        json.optDoubleInRange("attackMs", 30.0, 1.0, 1_000.0).toInt(),
        json.optDoubleInRange("recoveryMs", 500.0, 20.0, 5_000.0).toInt(),
        json.optDoubleInRange("noiseFloor", 0.0005, 0.00001, 0.02),
        json.optDoubleInRange("peakLimit", 0.95, 0.5, 0.99),
        json.optDoubleInRange("outputDb", 0.0, -12.0, 12.0),
      )
    }

    fun JSONObject.optDoubleInRange(name: String, defaultValue: Double, min: Double, max: Double): Double {
      // The isFinite check also rejects NaN and infinities.
      val value = optDouble(name, defaultValue).takeIf { number -> number.isFinite() && number in min..max }
      return value ?: defaultValue
    }

    /**
     * Puts both input modes' settings into one JSON string together with the account key they were
     * loaded for.
     */
    fun putMicAgcSnapshot(intent: Intent, prefs: SharedPreferences, accountKey: String): Unit {
      intent.putExtra(
        "microphone_agc_config_snapshot",
        JSONObject()
          .put("builtin", loadMicAgcConfig(prefs, accountKey, "builtin").toJson())
          .put("jack", loadMicAgcConfig(prefs, accountKey, "jack").toJson())
          .toString(),
      ).putExtra("microphone_agc_config_account", accountKey)
    }

    /**
     * Any unknown key falls back to INDIVIDUAL.
     */
    fun parseAccountType(value: String): AccountType =
      AccountType.entries.firstOrNull { type -> type.key == value } ?: AccountType.INDIVIDUAL

    fun loadRecordingFormat(context: Context): AudioFormat {
      val formats = AudioFormat.values()
      val index = context.getSharedPreferences("channel_recording_options", Context.MODE_PRIVATE)
        .getInt("format", 0)
      // The stored value is an index into the enum; a negative or out-of-range index gives MP3.
      return formats.getOrNull(index) ?: AudioFormat.MP3
    }

    fun loadMicAgcConfig(prefs: SharedPreferences, accountKey: String, mode: String): MicrophoneAgcSettings {
      // A blank account, missing or unparseable stored JSON, or a missing config or mode object
      // all end in MicrophoneAgcSettings.DEFAULT.
      if (accountKey.isBlank()) return MicrophoneAgcSettings.DEFAULT
      return parseAgcConfig(
        runCatching {
          JSONObject(prefs.getString("microphone_agc_server_$accountKey", "") ?: "")
        }.getOrNull()?.optJSONObject("config")?.optJSONObject(mode),
      )
    }

    /**
     * Produces the local-day key used both to detect day changes and as the chip id.
     */
    fun formatDateOnly(value: String): String? {
      val zone = TimeZone.getDefault()
      return parseIsoTimestamp(value)?.let { millis ->
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
          timeZone = zone
        }.format(Date(millis))
      }
    }

    fun parseIsoTimestamp(value: String): Long? {
      // Fractional seconds are cut or padded to exactly three digits before parsing.
      val normalized = Regex("\\.(\\d+)(?=Z|[+-]\\d{2}:?\\d{2}$)").replace(value.trim()) { match ->
        "." + match.groupValues[1].take(3).padEnd(3, '0')
      }
      return timestampParser.parseOffsetTimestamp(normalized)
    }
  }
}
