/*
 * Asks the settings API to drop a transport's own settings so it follows the global ones, sending
 * the current settings version, and applies the returned settings to the panel.
 */
package app.ptt

import android.widget.Button
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

suspend fun globalSettingsResetJob(panel: SettingsPanel, transport: String, button: Button) {
    try {
        val api = panel.settingsApi
        // Any transport other than "usb" maps to "agc".
        val kind = if (transport == "usb") "usb" else "agc"
        val version = panel.getModeJson(transport).getJSONObject("settings").getString("version")
        val payload = api.saveSettings(JSONObject().put("kind", kind).put("version", version), true)
        // The returned settings are applied only while the panel is not paused.
        if (!panel.paused) {
            panel.getModeJson(transport).put("settings", payload.getJSONObject("settings"))
            panel.statusText.setText("Kembali mengikuti pengaturan global.")
            panel.rebuildControls()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        panel.destroyed = true
        panel.changeListener.invoke(e)
    } finally {
        panel.saveJob = null
        button.setEnabled(true)
    }
}
