package app.ptt

import android.content.Context

/**
 * The web player's stored volume levels: the options of the player settings dialog that the
 * panel's sliders write ("karaoke_options", [SettingsRepo]), read as percent values: "volume" is
 * the monitor level ("Volume Suara Monitor"), "txVolume" the TX level.
 */
class AudioPrefs(context: Context) {
    private val options = SettingsRepo(context)

    fun getLevel(key: String): Double = options.readOption(key).toDouble()
}
