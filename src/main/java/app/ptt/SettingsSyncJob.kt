package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * Drains the queued setting changes one kind at a time, sending each with the version last stored
 * for that kind and then storing the version the server returns. Saves are spaced at least 250 ms
 * apart, and a set paused flag stops the loop. Any failure other than cancellation clears the
 * queue, marks the panel destroyed, disables the effect views and passes the error to
 * changeListener. saveJob is always cleared on exit, so a new job can be started.
 */
suspend fun SettingsPanel.settingsSyncJob() {
    try {
        // This outer loop runs at most once because of the break below; the inner loop does the
        // draining.
        while (pendingChanges.isNotEmpty() && !paused) {
            // Keep at least 250 ms between two saves.
            val waitMillis = (250L - (SystemClock.elapsedRealtime() - pendingSaveSince))
                .coerceAtLeast(0L)
            // pendingSaveSince is 0 before any save, so the first save does not wait. A save 100
            // ms ago gives a 150 ms wait; one 300 ms ago gives 0.
            if (pendingSaveSince > 0L && waitMillis > 0L) {
                delay(waitMillis)
            }
            while (pendingChanges.isNotEmpty() && !paused) {
                val kind = pendingChanges.keys.first()
                val config = pendingChanges.remove(kind)!!
                // Stamped before the request, so the gap is measured from the start of the
                // previous save.
                pendingSaveSince = SystemClock.elapsedRealtime()
                val payload = JSONObject()
                    .put("kind", kind)
                    .put(
                        "version",
                        getModeJson(kind as String)
                            .getJSONObject("settings")
                            .getString("version"))
                    .put("config", config)
                val response = settingsApi.saveSettings(
                    payload,
                    false)
                // If paused during the request, the returned version is not stored and no status
                // is shown.
                if (paused) {
                    return
                }
                // Stored so the next save of this kind sends the newer version.
                getModeJson(kind)
                    .getJSONObject("settings")
                    .put(
                        "version",
                        response.getJSONObject("settings").getString("version"))
                if (pendingChanges.isEmpty() || paused) {
                    break
                }
                val nextWait = (250L - (SystemClock.elapsedRealtime() - pendingSaveSince))
                    .coerceAtLeast(0L)
                if (pendingSaveSince > 0L && nextWait > 0L) {
                    delay(nextWait)
                }
            }
            break
        }
        if (!paused) {
            statusText.text = "Tersimpan · langsung diterapkan pada audio TX pengguna."
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        pendingChanges.clear()
        destroyed = true
        SettingsPanel.disableViews(effectsContainer)
        statusText.text = "Perubahan belum tersimpan. Muat ulang sebelum melanjutkan."
        changeListener.invoke(error)
    } finally {
        saveJob = null
    }
}
