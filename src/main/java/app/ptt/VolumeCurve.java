package app.ptt;

import android.content.SharedPreferences;

/**
 * The volume curve as the media deck names it: stored levels are linear, the sliders show
 * percent. Each call is AudioVolume's.
 */
public final class VolumeCurve {
    private VolumeCurve() {
    }

    public static float readLevel(SharedPreferences prefs, String key, int defaultValue) {
        return AudioVolume.getVolume(prefs, key, defaultValue);
    }

    public static double toPercent(float level, boolean boosted) {
        return AudioVolume.linearToPercent(level, boosted);
    }

    public static float scale(double percent, boolean boosted) {
        return AudioVolume.percentToLinear(percent, boosted);
    }
}
