/*
 * Runs TogglePollActive on the IO dispatcher for the captured channel slug and config, then
 * applies the result back on the caller's context. The result is applied only when the activity
 * still matches the captured id and slug and the dialog is still open. Any other exception shows a
 * banner, but only if the id still matches. The button is re-enabled in every outcome.
 */
package app.ptt

import androidx.appcompat.widget.AppCompatButton
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog

class ChannelSwitchJob(
    private val channelId: Int,
    private val activity: MainActivity,
    private val channelSlug: String,
    private val dialog: AlertDialog,
    private val configKey: String,
    private val button: AppCompatButton,
    private val configJson: JSONObject,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
        try {
            try {
                withContext(Dispatchers.IO) {
                    TogglePollActive(activity, channelSlug, configJson, forceRefresh, null).invoke(this, null)
                }
                // A result that arrives after retryCount2 or accessToken changed, or after the
                // dialog was closed, is dropped without touching the UI.
                if (channelId == activity.retryCount2 &&
                    channelSlug == activity.accessToken &&
                    dialog.isShowing
                ) {
                    dialog.dismiss()
                    activity.addPollSection(configKey)
                    ScheduleClock.invalidate(setOf("config"))
                    // trySend does not suspend; if the channel is full or closed the signal is
                    // simply not delivered.
                    activity.refreshSignal.trySend(Unit)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // banner.
                if (e is CancellationException) throw e
                else if (channelId == activity.retryCount2) {
                    activity.showErrorBanner(MainActivity.describeError(e.message.orEmpty()))
                }
            }
        } finally {
            // The finally block also runs on cancellation, so the button never stays disabled.
            button.isEnabled = true
        }
    }
}
