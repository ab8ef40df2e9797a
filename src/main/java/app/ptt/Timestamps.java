package app.ptt;

import kotlin.text.Regex;

/**
 * Reads the server's ISO-8601 timestamps for location reports. parser matches the form the server
 * sends (date, time, optional fraction, "Z" or an offset).
 */
public final class Timestamps {
    public static final Regex parser = new Regex("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})$");

    private Timestamps() {
    }

    /** Milliseconds since the epoch, or null when the text is blank or does not parse. */
    public static Long parseMillis(String value) {
        return PreferenceStore.parseTimestamp(value);
    }
}
