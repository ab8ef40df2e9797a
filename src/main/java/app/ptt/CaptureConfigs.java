package app.ptt;

import android.media.AudioAttributes;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;
import android.os.Build;

/**
 * Playback capture configuration for the web player's audio broadcast (API 29+).
 */
public final class CaptureConfigs {

    private CaptureConfigs() {
    }

    /** Playback capture exists from Android 10 on; below that the capture cannot start. */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < 29) {
            throw new IllegalStateException("Capture audio memerlukan Android 10 atau lebih baru.");
        }
    }

    /** A capture configuration builder for the granted media projection. */
    public static AudioPlaybackCaptureConfiguration.Builder builderFor(MediaProjection projection) {
        return new AudioPlaybackCaptureConfiguration.Builder(projection);
    }

    /**
     * Captures what the players output: media, games and untagged playback (only these usages can
     * be captured).
     */
    public static AudioPlaybackCaptureConfiguration.Builder configure(AudioPlaybackCaptureConfiguration.Builder builder) {
        return builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
    }
}
