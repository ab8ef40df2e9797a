package app.ptt

import android.view.View
import android.widget.ImageView
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The mute toggle under a volume slider of the audio popup: flips the section's mute preference,
 * updates the toggle's look, and applies the audio preferences to the running session.
 */
class VolumeClickListener(
    private val host: MainActivity,
    private val toggleKey: String,
    private val section: Int,
    private val button: ImageView,
    private val description: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val prefs = host.getPreferences()
        prefs.edit().putBoolean(toggleKey, !prefs.getBoolean(toggleKey, false)).apply()
        MainActivity.updateToggleIcon(host, toggleKey, section, button, description)
        host.applyAudioPrefs()
    }
}
