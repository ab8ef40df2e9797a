package app.ptt;

import android.content.SharedPreferences;

import kotlin.ranges.RangesKt;

/**
 * The audio volumes as the settings and the sound cues read them. Levels are stored linear
 * (AudioVolume); the sliders show percent, 0 to 100, or 0 to 200 for the boosted microphone.
 */
public final class VolumeSettings {
    public static final float LINEAR_MAX = AudioVolume.LINEAR_MAX;

    private VolumeSettings() {
    }

    public static float getVolume(SharedPreferences prefs, String key, int defaultValue) {
        return AudioVolume.getVolume(prefs, key, defaultValue);
    }

    /** The stored level of key as the percent its slider shows; only "mic_volume" is boosted. */
    public static double value(SharedPreferences prefs, String key, int defaultValue) {
        return AudioVolume.linearToPercent(AudioVolume.getVolume(prefs, key, defaultValue), "mic_volume".equals(key));
    }

    /** Keeps a percent inside its slider's range: 0 to 200 for the microphone, else 0 to 100. */
    public static double clampToDecibels(double percent, boolean boosted) {
        return RangesKt.coerceIn(percent, 0.0d, boosted ? 200.0d : 100.0d);
    }
}
