/*
 * Restores a session by refreshing the token on the IO dispatcher and then filling in token, user
 * and channel. It either starts the session or shows the welcome dialog.
 */
package app.ptt

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

internal suspend fun MainActivity.SessionRestoreTask(session: Bundle?) {
    val epochAtStart = sessionEpoch
    val refreshed: JSONObject? = withContext(Dispatchers.IO) {
        repository.refreshToken(keyPair)
    }
    // A sessionEpoch change during the refresh means a newer session action owns the state, so the
    // result is discarded.
    if (epochAtStart != sessionEpoch) {
        return
    }
    if (lState.state != SessionState.IDLE) {
        return
    }

    // A non-blank refreshed token wins; otherwise the bundle's saved token is used, which may be
    // null.
    accessToken = refreshed?.optString("token")?.takeIf { it.isNotBlank() }
        ?: session?.getString("session")
    val refreshedChannelSlug = session?.getString("channel")
        ?: preferences.getString("last_channel", null)
    currentChannelSlug = refreshedChannelSlug
    currentUser = refreshed?.optJSONObject("profile")?.let(ChannelUtils::parseRoom)
    // A parsed user overrides the slug chosen above, trying their lastChannelSlug first, then the
    // per-user preference, then the global one.
    currentUser?.let { user ->
        val preferredRestoreSlug = user.lastChannelSlug
            ?.takeIf { it.isNotBlank() }
            ?: preferences.getString(MainActivity.lastChannelKey(user.id), null)
            ?: preferences.getString("last_channel", null)
        currentChannelSlug = preferredRestoreSlug
    }
    if (accessToken != null) loadCachedPresentation()
    updateStreamView()
    refreshHeader()
    val token = accessToken
    if (token != null) {
        startSession(4, null, token, session?.getBoolean("room") == true)
        sendServiceAction("pttlab.REQUEST_STATE", false)
    } else {
        isChannelActive = true
        updateStreamView()
        if (dialog?.isShowing != true) showWelcomeDialog()
    }
}
