/*
 * Runs a fetch, render and wait loop for the public broadcasts list. Each pass waits for the
 * activity, fetches one page on the IO dispatcher, merges it through the shared page deduper, and
 * hands the rows to the date-chip renderer. A load-older row goes in front when the deduper has an
 * oldest key. Every pass that does not stop ends in the retry delay, fed by the schedule clock's
 * state for the feed.
 */
package app.ptt

import android.view.View
import android.widget.LinearLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import chat.roster.RosterBadges
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

// Polls the broadcasts feed while the scope is active: renders each page
// without hidden or duplicate messages and waits before the next attempt.
// Stops on session errors and on HTTP 401.
class BroadcastPageLoader(
    private val activeActivity: MainActivity,
    private val accountId: String,
    private val pager: PageDeduper,
    private val container: LinearLayout,
    private val externalScope: BooleanRef,
    private val statusText: LabelView,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Created once before the loop, so the same object handles the delay after every pass.
        val waitForRetry = RosterBadges(2, 0.toByte())
        while (scope.isActive) {
            activeActivity.awaitReady()
            val failureState = ScheduleClock.stateFor(
                "broadcasts"
            )
            // runCatching also catches cancellation, which is why the failure branch rethrows it.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    ApiCall(
                        9,
                        accountId,
                        activeActivity,
                    ).invoke()
                } as List<PublicTextMessage>
            }
            result.onSuccess { d1 ->
                val hidden = activeActivity.getHiddenSet()
                // Hidden ids are filtered only after accumulation, so the deduper still records
                // them.
                val visible = (pager.accumulate(d1, false) as List<PublicTextMessage>)
                    .filter { it.id !in hidden }
                // Checked before touching the UI, so a cancelled scope does not render a page it
                // fetched late.
                scope.ensureActive()
                // Uses the unfiltered page, so the latest entry may be a hidden message, and it is
                // null when the page is empty.
                activeActivity.updateLatestBroadcast(d1.lastOrNull() as PublicTextMessage?)
                // With no oldest key yet, no load-older row is added.
                val loadOlder = pager.lastKey
                    ?.let { oldestDate ->
                        listOf(
                            PageRow(
                                "older-page",
                                oldestDate,
                                null,
                                BackgroundTask(
                                    activeActivity,
                                    externalScope,
                                    pager,
                                    accountId,
                                    5,
                                ),
                            ),
                        )
                    }
                    ?: emptyList()
                // distinctBy keeps the first message for each id, and the load-older row always
                // comes first.
                MicAgcManager.updateDateChips(
                    container,
                    ArrayList(loadOlder + visible.distinctBy { message -> message.id }
                        .map { message ->
                            val zone = TimeZone.getDefault()
                            val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                                timeZone = zone
                            }
                            // The pair's key is the default zone id plus today's date, not the
                            // message date, so rows rebind when the day or zone changes.
                            PageRow(
                                message.id,
                                Pair(
                                    message,
                                    zone.id + ":" + dayFormat.format(Date()),
                                ),
                                message.createdAt,
                                MediaPageFactory(
                                    activeActivity,
                                    message,
                                    1,
                                ),
                            )
                        }),
                    scrollToBottom = true,
                    placeholderFactory = ActivityActionTask(
                        19,
                        activeActivity,
                    ) as () -> View,
                )
            }
            val failure = result.exceptionOrNull()
            if (failure != null) {
                if (failure is CancellationException) throw failure
                val rawMessage = failure.message.orEmpty()
                // The status text is set before the stop checks, so errors that end the loop are
                // still shown.
                statusText.text = MainActivity.describeError(rawMessage)
                if (activeActivity.handleSessionError(failure)) return
                val httpErrorCode = (failure as? HttpException)?.errorCode
                if (httpErrorCode == 401) return
            }
            // Runs after both success and failure, with a null error after success.
            waitForRetry.retryDelay(
                feedName = "broadcasts",
                state = failureState,
                error = failure,
            )
        }
    }
}
