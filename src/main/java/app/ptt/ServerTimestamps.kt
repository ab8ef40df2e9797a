package app.ptt

/** Reads the server's ISO-8601 timestamps for the audio TX grant timers: PreferenceStore's reading. */
object ServerTimestamps {
    @JvmStatic
    fun parseMillis(value: String?): Long? = PreferenceStore.parseTimestamp(value)
}
