/*
 * Repeats a sessions request while the sync flag is set and the request's session is still
 * current. The flag is cleared before each attempt, so the loop runs again only if the flag is set
 * again during that attempt.
 */
package app.ptt

import chat.roster.AvatarPreviewCallback
import java.util.concurrent.CancellationException
import org.json.JSONObject

suspend fun pollJson(settings: AudioTxConsentManager, request: TxAudioIdentity) {
    while (settings.syncActive && settings.isSessionCurrent(request)) {
        settings.syncActive = false
        try {
            val value = settings.awaitWithSessionCheck(
                request,
                AvatarPreviewCallback(19, settings, request)
            )
            // The session is checked again after the await because it can change while suspended,
            // and a stale response is dropped.
            if (settings.isSessionCurrent(request)) {
                settings.handleSessionsResponse(request, value as JSONObject)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being swallowed by the
            // general catch.
            throw e
        } catch (e: Exception) {
            // A failed request is ignored; the loop checks the flag again.
        }
    }
}
