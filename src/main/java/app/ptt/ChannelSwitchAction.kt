/*
 * Runs an archive poll off the main thread. Its outcome reaches the activity only if this request
 * is still the current one, and the triggering view is re-enabled in every case.
 */
package app.ptt

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject
import androidx.appcompat.app.AlertDialog

class ChannelSwitchAction(
    private val channelId: Int,
    private val activity: MainActivity,
    private val channelName: String,
    private val dialog: AlertDialog,
    private val channelKey: String,
    private val view: View,
    private val payload: JSONObject
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { (ArchivePollTask(activity, channelName, payload, null) as suspend CoroutineScope.() -> Any?)(this@withContext) }
            // Both the id and the name must still match, so a result from a superseded switch
            // leaves the dialog open.
            if (channelId == activity.retryCount2 && channelName == activity.accessToken) {
                dialog.dismiss()
                activity.addPollSection(channelKey)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it never shows up as an error banner.
            throw e
        } catch (e: Exception) {
            if (channelId == activity.retryCount2) {
                activity.showErrorBanner(MainActivity.describeError(e.message ?: ""))
            }
        } finally {
            view.isEnabled = true
        }
    }
}
