/*
 * Fetches server-side microphone AGC and music compressor settings for the signed-in user, stores
 * each response as JSON in preferences under a key ending in the user's id, and reapplies audio
 * settings when they change. Each pass clears channelActive first, so the loop runs again only if
 * something sets it back to true while a pass is under way. Fetch failures are swallowed and
 * handled as an empty result. A changed token or user id after a fetch discards that result.
 */
package app.ptt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

class AudioConfigFetcher(
    private val activity: MainActivity
) {
    suspend fun run() {
        while (activity.channelActive) {
            // Cleared before the work so that a request raised during a fetch sets the flag again
            // and causes one more pass instead of being lost.
            activity.channelActive = false
            val localAccessToken = activity.accessToken
            // A missing token, user or user id ends the whole run, not just this pass; the
            // captured values let later checks detect a session change during a fetch.
            if (localAccessToken == null) {
                return
            }
            val currentUser = activity.currentUser
            if (currentUser == null) {
                return
            }
            val serverConfig = currentUser.id
            if (serverConfig == null) {
                return
            }

            // Both keys default to true, so the AGC fetch runs unless both are explicitly
            // disabled.
            if (activity.preferences.getBoolean("mic_agc", true)
                    || activity.preferences.getBoolean("wired_mic_agc", true)) {
                var obj: Any?
                try {
                    obj = withContext(Dispatchers.IO, AgcConfigTask(null, localAccessToken, activity))
                } catch (th: Throwable) {
                    obj = null
                }
                // A thrown error or a response that is not a JSONObject leaves json null, and
                // nothing is stored.
                val json = obj as? JSONObject

                // Drop the result if the session changed while fetching
                if (activity.accessToken != localAccessToken) {
                    // This continue also skips the compressor step for the current pass.
                    continue
                }
                val tokenUser = activity.currentUser
                if (tokenUser?.id != serverConfig) {
                    continue
                }
                if (json != null && json.optJSONObject("config") != null) {
                    val prefsSuffix = "microphone_agc_server_" + serverConfig
                    val oldPrefs = activity.preferences.getString(prefsSuffix, null)
                    val newPrefs = json.toString()
                    // Only a changed response is written and reapplied, so repeated identical
                    // fetches cause no audio reconfiguration.
                    if (oldPrefs != newPrefs) {
                        activity.preferences.edit().putString(prefsSuffix, newPrefs).apply()
                        MainActivity.applyMusicCompression(activity)
                        activity.applyAudioPrefs()
                    }
                }
            }

            // Compressor settings are fetched only when both the compressor and its automatic mode
            // are on, each defaulting to true.
            if (!activity.preferences.getBoolean("music_compressor", true)) {
                continue
            }

            if (!activity.preferences.getBoolean("music_compressor_automatic", true)) {
                continue
            }

            var obj2: Any? = null
            try {
                obj2 = withContext(Dispatchers.IO, CompressorConfigTask(null, localAccessToken, activity))
            } catch (throwable: Throwable) {
            }

            val json = obj2 as? JSONObject
            if (json == null) {
                continue
            } else if (activity.accessToken != localAccessToken) {
                continue
            } else {
                val tokenUser = activity.currentUser
                if (tokenUser?.id != serverConfig) {
                    continue
                }

                if (json.optJSONObject("config") == null) {
                    continue
                }

                val editor = activity.preferences.edit()
                val prefsSuffix = "music_compressor_server_" + serverConfig
                // Unlike the AGC branch, the response is written even when it equals the stored
                // value.
                editor.putString(prefsSuffix, json.toString()).apply()

                // The preferences are read again because they may have been switched off while the
                // fetch ran.
                if (activity.preferences.getBoolean("music_compressor", true)) {
                    if (activity.preferences.getBoolean("music_compressor_automatic", true)) {
                        MainActivity.applyMusicCompression(activity)

                        val presenceTracker = activity.presenceTracker
                        if (presenceTracker != null) {
                            presenceTracker.refresh()
                        }
                    }
                }
            }
        }
    }
}
