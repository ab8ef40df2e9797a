package app.ptt

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The ISO-8601 timestamps that the server sends and expects.
 */
object PreferenceStore {
    /**
     * Milliseconds since the epoch for an ISO-8601 timestamp with an offset ("Z", "+07:00"), read by
     * MicAgcManager.parseIsoTimestamp. Null or blank input, or text that does not parse, gives null.
     */
    @JvmStatic
    fun parseTimestamp(value: String?): Long? {
        if (value.isNullOrBlank()) return null
        return MicAgcManager.parseIsoTimestamp(value)
    }

    /** The same reading as parseTimestamp, for mapNotNull over optional fields. */
    @JvmStatic
    fun parseTime(value: String?): Long? = parseTimestamp(value)

    /** The instant as UTC ISO-8601 with milliseconds, e.g. 0 gives "1970-01-01T00:00:00.000Z". */
    @JvmStatic
    fun formatTime(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(millis))
}
