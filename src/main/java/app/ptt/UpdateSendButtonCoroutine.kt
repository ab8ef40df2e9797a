/*
 * Relabels the send button after a send-permission check: REQUEST if allowed, a private-message
 * label otherwise, but only while the progress dialog shows and the token still matches the access
 * token; failures change nothing.
 */
package app.ptt

import androidx.appcompat.widget.AppCompatButton
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

internal suspend fun updateSendButtonCoroutine(
    token: String, scheme: MainActivity, target: ChannelOccupant, progress: AlertDialog, send: AppCompatButton,
) {
    runCatching {
        MainActivity.sendSearchRequest(token, scheme, target)
    }.onSuccess { canSend ->
        if (progress.isShowing && token == scheme.accessToken) {
            send.text = if (canSend) "REQUEST" else "💬 PESAN PRIBADI"
        }
    }
}
