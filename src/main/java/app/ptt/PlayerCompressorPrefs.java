package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * The media player's music compressor settings, kept in their own preferences file: one int per
 * CompressorSetting under its key, and the section's "enabled" switch (PlayerEffectRow kind 2
 * writes both). Z copies the values into an intent for the audio service's "player_compressor"
 * command, which reads each as the extra "player_" + key.
 */
public final class PlayerCompressorPrefs {
    /** The compressor's preferences. */
    public final SharedPreferences q;

    public PlayerCompressorPrefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.q = context.getSharedPreferences("player_audio_compressor", 0);
    }

    /**
     * Puts one int extra per CompressorSetting, "player_" plus its key (e.g. "player_ratioTenths"),
     * with the stored value or the setting's default, kept within the setting's range as the
     * sliders keep it.
     */
    public final void Z(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Iterator iterator = CompressorSetting.ENTRIES.iterator();
        while (iterator.hasNext()) {
            CompressorSetting setting = (CompressorSetting) iterator.next();
            int value = RangesKt.coerceIn(this.q.getInt(setting.key, setting.defaultValue), setting.min, setting.max);
            intent.putExtra("player_" + setting.key, value);
        }
    }
}
