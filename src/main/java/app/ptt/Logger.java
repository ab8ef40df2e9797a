package app.ptt;

import android.util.Log;

/**
 * A tagged logger for the update service binding ("PhoneskyVerificationUtils", ...), plus the two
 * static log calls of the media code. kind is the call site's kind.
 */
public final class Logger {
    public final String tag;
    public final int kind;

    public Logger(String tag, int kind) {
        this.tag = tag;
        this.kind = kind;
    }

    /** Logs an error with its throwable under tag. */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /** Logs an information line under tag. */
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs a debug line: format filled with args, under tag. */
    public void debug(Object[] args, String format) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, String.format(format, args));
    }

    /** Logs an information line: format filled with args, under tag. */
    public void info(Object[] args, String format) {
        Log.i(tag, String.format(format, args));
    }
}
