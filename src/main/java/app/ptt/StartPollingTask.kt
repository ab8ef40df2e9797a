/*
 * Publishes a poll via PollCreator on the IO dispatcher, then compares state read after the call
 * returns, so an outcome that arrives once the activity has moved on is dropped; the finally block
 * re-enables the button on every exit, cancellation included.
 */
package app.ptt

import androidx.appcompat.widget.AppCompatButton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import androidx.appcompat.app.AlertDialog

/**
 * StartPollingTask — publishes a poll on the IO dispatcher.
 *
 * The result is only applied while [pollId] and [channel] still match the
 * activity's current state; the send button is always enabled again.
 */
class StartPollingTask(
    private val pollId: Int,
    private val activity: MainActivity,
    private val channel: String,
    private val dialog: AlertDialog,
    private val pollName: String,
    private val sendPollBtn: AppCompatButton,
    private val subject: String,
    private val target: String,
    private val items: ArrayList<String>,
) {

    suspend fun run() {
        try {
            withContext(
                Dispatchers.IO,
                PollCreator(
                    activity, channel, pollName, subject, target, items,
                    null,
                ) as suspend CoroutineScope.() -> Any?,
            )
            // E.g. if retryCount2 moved from 3 to 4 during the call, pollId 3 no longer matches
            // and nothing is applied.
            if (pollId == activity.retryCount2 &&
                channel == activity.accessToken) {
                dialog.dismiss()
                activity.showErrorBanner("Polling diterbitkan.")
                ScheduleClock.refresh(setOf("config"))
                activity.logger.trySend(Unit)
                activity.addPollSection(pollName)
            }
        } catch (e: CancellationException) {
            // Rethrown ahead of the generic catch so cancellation never shows an error banner.
            throw e
        } catch (e: Exception) {
            // Only pollId is checked here, so errors still show after the channel changed.
            if (pollId == activity.retryCount2)
                activity.showErrorBanner(
                    MainActivity.describeError(e.message ?: ""),
                )
        } finally {
            sendPollBtn.isEnabled = true
        }
    }
}
