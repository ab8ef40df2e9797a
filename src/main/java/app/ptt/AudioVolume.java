/*
 * Converts between the volume percent shown on a slider and the linear gain stored in
 * SharedPreferences, and persists both forms. Plain volumes map 0–100% through a cube curve. The
 * boost form is used only for the "mic_volume" key: it is linear up to 100% and then rises in 0.12
 * dB steps to LINEAR_MAX at 200%.
 */
package app.ptt;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class AudioVolume {
    /**
     * 10^0.6 × 100 ≈ 398.1 is the linear value that linearToPercent maps to exactly 200%.
     */
    public static final float LINEAR_MAX = (float) (Math.pow(10.0d, 0.6d) * 100);

    /**
     * The float is used only when it is finite and MathKt.roundToInt of it equals the stored int. Otherwise
     * the int wins, which covers prefs written with only the int.
     */
    public static float getVolume(SharedPreferences sharedPrefs, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(sharedPrefs, "prefs");
        Intrinsics.checkNotNullParameter(key, "key");
        int legacy = sharedPrefs.getInt(key, defaultValue);
        float linear = sharedPrefs.getFloat(key.concat("_audio_linear_v1"), legacy);
        if (!Float.isInfinite(linear) && !Float.isNaN(linear) && MathKt.roundToInt(linear) == legacy) {
            return linear;
        }
        return legacy;
    }

    public static double linearToPercent(float f, boolean z) {
        double clamped = RangesKt.coerceIn(f, 0.0f, z ? LINEAR_MAX : 100.0f);
        if (!z) {
            // Cube root: a stored 12.5 gives 0.125^(1/3) × 100 = 50%.
            double pow = Math.pow(clamped / 100, 0.3333333333333333d) * 100;
            return pow;
        }
        if (clamped <= 100.0d) {
            return clamped;
        }
        // For LINEAR_MAX, log10(3.981) × 20 = 12 dB, and 12 / 0.12 = 100, so the result is 200%.
        double log10 = (Math.log10(clamped / 100) * 20) / 0.12d;
        double d = log10 + 100;
        return d > 200.0d ? 200.0d : d;
    }

    public static float percentToLinear(double d, boolean z) {
        double clamped = RangesKt.coerceIn(d, 0.0d, z ? 200.0d : 100.0d);
        if (z) {
            if (clamped <= 100.0d) {
                return (float) clamped;
            }
            // Inverse of the boost curve: 150% gives 10^(50 × 0.12 / 20) × 100 = 10^0.3 × 100 ≈
            // 199.5.
            return (float) (Math.pow(10.0d, ((clamped - 100) * 0.12d) / 20) * 100);
        }
        // Inverse cube: 50% gives 0.5³ × 100 = 12.5.
        return (float) (Math.pow(clamped / 100, 3) * 100);
    }

    public static void setVolume(SharedPreferences sharedPrefs, String str, double d) {
        Intrinsics.checkNotNullParameter(sharedPrefs, "prefs");
        Intrinsics.checkNotNullParameter(str, "key");
        boolean z = false;
        if (str != null && Intrinsics.areEqual(str, "mic_volume")) {
            z = true;
        }
        float percentToLinear = percentToLinear(d, z);
        // The rounded int keeps plain readers of the key working. The float under the suffixed key
        // keeps the exact value, which getVolume accepts only while both agree.
        sharedPrefs.edit().putInt(str, MathKt.roundToInt(percentToLinear)).putFloat(str.concat("_audio_linear_v1"), percentToLinear).apply();
    }
}
