/*
 * Starts a session by running MemberStatusUpdate on Dispatchers.IO with the session id, channel
 * config, request, payload, host and port. On success it dismisses the dialog and reloads the
 * session through MainActivity.reloadSession. On failure it re-enables the view and shows the
 * error message as a toast.
 */
package app.ptt

import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import util.ToastUtil

class SessionStartCoroutine(
    private val sessionId: String,
    private val activity: MainActivity,
    private val config: ptt.Channel,
    private val request: SessionRequest?,
    private val payload: JSONObject,
    private val host: String,
    private val port: String,
    private val dialog: AlertDialog,
    private val view: View
) {
    suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                // MemberStatusUpdate is invoked as a suspend function with a CoroutineScope
                // receiver, and its return value is discarded because only success or failure
                // matters here.
                MemberStatusUpdate(
                    sessionId,
                    activity,
                    config,
                    request,
                    payload,
                    host,
                    port, null
                ).let { (it as suspend CoroutineScope.() -> Any?).invoke(this) }
            }
        }
        if (result.isSuccess) {
            dialog.dismiss()
            // The session is reloaded after the dialog is dismissed.
            MainActivity.reloadSession(activity)
        }
        if (result.exceptionOrNull() != null) {
            // The view is re-enabled only on failure, so it can be used to try again.
            view.isEnabled = true
            val message = (result.exceptionOrNull() as? Throwable)?.message
            val s1 = message ?: ""
            ToastUtil.show(s1, activity)
        }
    }
}
