package app.ptt;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The six music compressor settings, in the order that AudioProfile, the preferences
 * (MusicCompressorPrefs.KEYS) and the service extras use: threshold, ratio, attack, release,
 * output and knee. Each has its preference/extra key, its label, its range and step for the seek
 * bars, and its default value.
 */
public enum CompressorSetting {
    THRESHOLD("thresholdDb", "Threshold", -60, 0, 1, -18),
    RATIO("ratioTenths", "Rasio", 10, 200, 5, 30),
    ATTACK("attackMs", "Attack", 1, 200, 1, 10),
    RELEASE("releaseMs", "Release", 10, 1000, 10, 150),
    OUTPUT("outputDb", "Output", -12, 24, 1, 0),
    KNEE("kneeDb", "Knee", 0, 24, 1, 6);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /** The same entries, under the names other callers use. */
    public static final EnumEntries B = ENTRIES;
    public static final EnumEntries ALL = ENTRIES;

    public final String key;
    public final String label;
    public final int min;
    public final int max;
    public final int step;
    public final int defaultValue;
    /** Same as min, max and defaultValue. */
    public final int minValue;
    public final int maxValue;
    public final int value;

    CompressorSetting(String key, String label, int min, int max, int step, int defaultValue) {
        this.key = key;
        this.label = label;
        this.min = min;
        this.max = max;
        this.step = step;
        this.defaultValue = defaultValue;
        this.minValue = min;
        this.maxValue = max;
        this.value = defaultValue;
    }

    /**
     * The value as shown next to its seek bar, e.g. "-18 dB", "3.0:1", "10 ms", "+2 dB".
     */
    public final String format(int value) {
        switch (this) {
            case RATIO:
                return String.format(Locale.US, "%.1f:1", value / 10.0d);
            case ATTACK:
            case RELEASE:
                return value + " ms";
            case OUTPUT:
                return (value > 0 ? "+" : "") + value + " dB";
            default:
                return value + " dB";
        }
    }

    public final String display(int value) {
        return format(value);
    }
}
