package app.ptt

import android.content.Context

/**
 * The media player's stored volume levels ("media_player_volumes"), read as percent values the
 * way the player settings dialog shows them: "volume" is the monitor level (default 100 %),
 * "txVolume" the TX level (default 70 %).
 */
class AudioPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("media_player_volumes", Context.MODE_PRIVATE)

    fun getLevel(key: String): Double {
        val prefKey = if (key == "txVolume") "tx" else "monitor"
        return VolumeCurve.toPercent(VolumeCurve.readLevel(prefs, prefKey, if (prefKey == "tx") 70 else 100), false)
    }
}
