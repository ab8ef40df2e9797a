/*
 * Plays one short bundled sound at a time with a MediaPlayer. play maps a sound number to a raw
 * resource, releases any previous player and sets up a new one with audio attributes and the level
 * from volume(). It then prepares the player synchronously and starts it. Both listeners receive
 * this instance. The level comes from the platform shared preferences and the muted flag, and
 * release frees the current player and clears the field.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SoundPlayer {
    public final Context context;
    /**
     * When true, volume() returns 0. The flag is read only when a sound starts, so changing it
     * leaves a sound that is already playing unchanged.
     */
    public boolean muted;
    /**
     * Holds the one live player, or null after release or after a failed start.
     */
    public MediaPlayer player;
    public final SharedPreferences prefs;

    public SoundPlayer(Context context) {
        this.context = context;
        // Mode 0 opens the preferences privately to this app.
        this.prefs = context.getSharedPreferences("platform", 0);
    }

    /**
     * Clamps the rx and reaction percentages to 0..100, scales each to 0..1, multiplies them and
     * takes 45 percent. For example, rx 80 and reaction 50 give 0.8 × 0.5 × 0.45 = 0.18. Unset
     * keys default to 100, which gives 0.45.
     */
    public final float volume() {
        if (this.muted) {
            return 0.0f;
        }
        float linearMax = AudioVolume.LINEAR_MAX;
        SharedPreferences sharedPreferences = this.prefs;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "prefs");
        float rxVolume = AudioVolume.getVolume(sharedPreferences, "rx_volume", 100);
        float reactionVolume = AudioVolume.getVolume(sharedPreferences, "reaction_volume", 100);
        boolean rxMuted = sharedPreferences.getBoolean("rx_muted", false);
        boolean reactionMuted = sharedPreferences.getBoolean("reaction_muted", false);
        float level = 0.0f;
        // Either mute preference on its own makes the level 0.
        if (!rxMuted && !reactionMuted) {
            float rxLevel = RangesKt.coerceIn(rxVolume, 0.0f, 100.0f) / 100.0f;
            level = RangesKt.coerceIn(reactionVolume, 0.0f, 100.0f) / 100.0f * rxLevel;
        }
        return level * 0.45f;
    }

    public final void play(int sound) {
        int rawId;
        // Only numbers 1 to 46, except 41, have a sound.
        switch (sound) {
            case 1:
                rawId = 2131820554;
                break;
            case 2:
                rawId = 2131820565;
                break;
            case 3:
                rawId = 2131820576;
                break;
            case 4:
                rawId = 2131820587;
                break;
            case 5:
                rawId = 2131820594;
                break;
            case 6:
                rawId = 2131820595;
                break;
            case 7:
                rawId = 2131820596;
                break;
            case 8:
                rawId = 2131820597;
                break;
            case 9:
                rawId = 2131820598;
                break;
            case 10:
                rawId = 2131820555;
                break;
            case 11:
                rawId = 2131820556;
                break;
            case 12:
                rawId = 2131820557;
                break;
            case 13:
                rawId = 2131820558;
                break;
            case 14:
                rawId = 2131820559;
                break;
            case 15:
                rawId = 2131820560;
                break;
            case 16:
                rawId = 2131820561;
                break;
            case 17:
                rawId = 2131820562;
                break;
            case 18:
                rawId = 2131820563;
                break;
            case 19:
                rawId = 2131820564;
                break;
            case 20:
                rawId = 2131820566;
                break;
            case 21:
                rawId = 2131820567;
                break;
            case 22:
                rawId = 2131820568;
                break;
            case 23:
                rawId = 2131820569;
                break;
            case 24:
                rawId = 2131820570;
                break;
            case 25:
                rawId = 2131820571;
                break;
            case 26:
                rawId = 2131820572;
                break;
            case 27:
                rawId = 2131820573;
                break;
            case 28:
                rawId = 2131820574;
                break;
            case 29:
                rawId = 2131820575;
                break;
            case 30:
                rawId = 2131820577;
                break;
            case 31:
                rawId = 2131820578;
                break;
            case 32:
                rawId = 2131820579;
                break;
            case 33:
                rawId = 2131820580;
                break;
            case 34:
                rawId = 2131820581;
                break;
            case 35:
                rawId = 2131820582;
                break;
            case 36:
                rawId = 2131820583;
                break;
            case 37:
                rawId = 2131820584;
                break;
            case 38:
                rawId = 2131820585;
                break;
            case 39:
                rawId = 2131820586;
                break;
            case 40:
                rawId = 2131820588;
                break;
            case 42:
                rawId = 2131820589;
                break;
            case 43:
                rawId = 2131820590;
                break;
            case 44:
                rawId = 2131820591;
                break;
            case 45:
                rawId = 2131820592;
                break;
            case 46:
                rawId = 2131820593;
                break;
            default:
                // Any other number returns before release, so a sound already playing keeps going.
                return;
        }
        // The previous player is released first, so at most one plays at a time.
        release();
        MediaPlayer mediaPlayer2 = new MediaPlayer();
        this.player = mediaPlayer2;
        try {
            // Usage 1 is media, and content type 4 is sonification.
            AudioAttributes.Builder contentType = new AudioAttributes.Builder().setUsage(1).setContentType(4);
            Intrinsics.checkNotNullExpressionValue(contentType, "setContentType(...)");
            // The allowed capture policy exists only from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                contentType.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_SYSTEM);
            }
            AudioAttributes build = contentType.build();
            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            mediaPlayer2.setAudioAttributes(build);
            AssetFileDescriptor openRawResourceFd = this.context.getResources().openRawResourceFd(rawId);
            try {
                mediaPlayer2.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
            } catch (Throwable th) {
                // If setDataSource fails, the descriptor is closed with the error attached, and
                // the error then reaches the outer catch.
                CloseableKt.closeFinally(openRawResourceFd, th);
                throw th;
            }
            // On success the descriptor is closed once the player has its source.
            openRawResourceFd.close();
            // The level is fixed here, so later preference changes don't affect this sound.
            float volume = volume();
            mediaPlayer2.setVolume(volume, volume);
            mediaPlayer2.setOnCompletionListener(new PlaybackCompletionListener(1, this));
            mediaPlayer2.setOnErrorListener(new VideoErrorListener(1, this));
            // prepare is synchronous and blocks the calling thread until the player is ready.
            mediaPlayer2.prepare();
            mediaPlayer2.start();
        } catch (Exception unused) {
            // Any failure in setup or prepare releases the new player and leaves player null, and
            // nothing is reported.
            release();
        }
    }

    /**
     * With no player, this only clears the field, so repeated calls do nothing further.
     */
    public final void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.player = null;
    }
}
