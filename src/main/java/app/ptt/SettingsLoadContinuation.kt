/*
 * Loads settings through the panel's listener and applies them only if the panel is not paused.
 * Failures go to the change listener, and saveJob is cleared whatever the outcome.
 */
package app.ptt

import kotlinx.coroutines.CancellationException

suspend fun settingsLoadContinuation(panel: SettingsPanel) {
    try {
        val loadedSettings = panel.listener.load()
        if (!panel.paused) {
            panel.settings = loadedSettings
            panel.destroyed = false
            panel.statusText.text = "Pengaturan terbaru dimuat."
            panel.rebuildControls()
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        panel.changeListener.invoke(error)
    } finally {
        panel.saveJob = null
    }
}
