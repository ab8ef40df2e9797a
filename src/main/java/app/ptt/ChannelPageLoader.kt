/*
 * Keeps a channel's message list on screen up to date by polling in a loop. Each round waits for
 * the activity's next poll and fetches messages on the IO dispatcher. It merges them through the
 * PageDeduper, drops ids the activity hides, and hands the chips to MicAgcManager.updateDateChips.
 * An older-page chip leads the list whenever the deduper still has a lastKey. Failures show in
 * statusView, and each round that does not end the loop reports to the RosterBadges instance.
 */
package app.ptt

import ptt.Channel
import android.widget.LinearLayout
import chat.roster.RosterBadges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

class ChannelPageLoader(
    private val activity: MainActivity,
    private val channel: String,
    private val channelRef: Channel,
    private val pageSource: PageDeduper,
    private val container: LinearLayout,
    private val clickHandler: (Any?, Any?) -> Any?,
    private val statusView: LabelView,
) {

    suspend fun load(scope: CoroutineScope) {
        val repository = RosterBadges(2, 0.toByte())
        // Reloads the channel page while the scope is active; a session error ends the loop.
        while (scope.isActive) {
            activity.awaitNextPoll()
            val timestamp = ProfileFeature.INSTANCE.timestampOf("channel_messages")
            val result = runCatching {
                // runInterruptible lets cancellation interrupt the blocking fetch; the result is
                // cast to a message list without a check.
                runInterruptible(Dispatchers.IO, FetchMediaBlock(2, channelRef, channel, activity)) as List<PublicTextMessage>
            }
            result.onSuccess { loaded ->
                val blocked = activity.hiddenMessageIds()
                // Hidden ids are removed after accumulate, so they still pass through the deduper.
                val filtered = (pageSource.accumulate(loaded, false) as List<PublicTextMessage>).filter { it.id !in blocked }
                // Stops here if the scope was cancelled during the fetch, before the last message
                // is stored or the UI is touched.
                scope.ensureActive()
                activity.rememberLastMessage(channelRef.slug, loaded.lastOrNull())
                // When the deduper holds a lastKey, a single older-page chip goes first; its row
                // is that key and its handler is a ProfileLoaderAction.
                val older = pageSource.lastKey?.let { next ->
                    listOf(
                        ChipItem(
                            id = "older-page",
                            row = next,
                            timestampEpochSeconds = null,
                            handler = ProfileLoaderAction(
                                pageSource = pageSource,
                                channelRef = channelRef,
                                bindMessage = clickHandler,
                                channel = channel,
                                activity = activity,
                            ),
                        ),
                    )
                } ?: emptyList()
                // distinctBy keeps the first of repeated ids, so messages with ids a, b, a yield
                // chips a, b after the older-page chip.
                val chips = older + filtered
                    .distinctBy { it.id }
                    .map { message ->
                        // Each row carries the message with the local zone id and today's date.
                        val zone = TimeZone.getDefault()
                        val zoneId = zone.id
                        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        format.timeZone = zone
                        ChipItem(
                            message.id,
                            Pair(message, "$zoneId:${format.format(Date())}"),
                            message.createdAt,
                            ViewUtil(activity, message, 2),
                        )
                    }
                MicAgcManager.updateDateChips(container, ArrayList(chips), true, DialogTask(20, activity))
            }
            result.exceptionOrNull()?.let { failure ->
                if (failure is CancellationException) {
                    // Cancellation is rethrown so it ends the coroutine instead of appearing as an
                    // error message.
                    throw failure
                }
                statusView.setText(MainActivity.describeError(failure.message.orEmpty()))
                if (activity.handleSessionError(failure)) {
                    return
                }
                // An HTTP 401 also ends loading after its message is shown; other errors fall
                // through to the next round.
                if ((failure as? HttpException)?.statusCode == 401) {
                    return
                }
            }
            repository.idle("channel_messages", timestamp, result.exceptionOrNull())
        }
    }
}
