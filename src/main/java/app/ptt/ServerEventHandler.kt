/*
 * Applies a server event to PttAudioService only while the session is still current. It first
 * updates the audio RED setting, then acts on at most one of displacement, voice route change or
 * channel redirect, in that order of priority.
 */
package app.ptt

import app.ptt.PresenceMonitorJob.isSessionCurrent
import net.cyvivan.sibaruga.pttapp.PttAudioService
import org.json.JSONObject

internal class ServerEventHandler(
    private val payload: JSONObject,
    private val service: PttAudioService,
    private val connectionState: ConnectionProbeScope
) {

    fun handle() {
        if (!isSessionCurrent(connectionState, service)) return
        // has is checked first because optBoolean would read a missing key as false and overwrite
        // the current setting.
        if (payload.has("audioRed")) {
            service.requestedAudioRed = payload.optBoolean("audioRed")
            service.applyBackendRedPolicy()
        }
        val route = payload.optString("livekitUrl")
        val savedRoute = service.getConnectionPrefs().getString("last_livekit_url", "").orEmpty()
        when {
            payload.optBoolean("displaced") -> service.disconnect("session_displaced")
            // The route changes only when both URLs are non-blank and differ, so an empty saved
            // URL never triggers a reroute.
            route.isNotBlank() && savedRoute.isNotBlank() && route != savedRoute -> {
                service.requestVoiceRoute(route)
            }
            else -> payload.optJSONObject("channelRedirect")
                ?.optString("channelSlug")
                ?.takeIf { it.isNotBlank() }
                ?.let { destination -> service.redirectToChannel(destination) }
        }
    }

}
