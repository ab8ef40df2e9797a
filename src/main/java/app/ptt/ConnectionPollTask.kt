/*
 * Polls the selected channel's events in a loop until the coroutine is cancelled or no access
 * token remains. It polls only while connected to the active channel when that channel is not
 * audio_record. A response is applied only if user, tag, selection and connection are unchanged
 * since the request began. lastPingAt acts as a cursor advanced by event id. Consecutive failures
 * drive an exponential backoff that also picks how the loop waits before the next pass.
 */
package app.ptt

import android.os.SystemClock
import androidx.core.view.isVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.random.Random
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun MainActivity.ConnectionPollTask() {
    var lastRequestCompletedAt: Long? = null
    var consecutiveFailures = 0
    var lastFailureCode: Int? = null
    while (currentCoroutineContext().isActive) {
        processPendingEvents()
        // A null token ends the loop, so polling stops once the session is gone.
        val token = accessToken ?: break
        val now = SystemClock.elapsedRealtime()
        // Spacing is counted from the previous request's start. If that was 300 ms ago this waits
        // 700 ms, and if it was over a second ago it waits 0.
        lastRequestCompletedAt?.let { completed ->
            val elapsed = now - completed
            delay(max(0L, 1_000L - elapsed))
        }
        val requestStartedAt = SystemClock.elapsedRealtime()
        val input = findSelectedChannel()
        // Snapshots are taken before the network call, so a response is dropped if the user or tag
        // changed while it was in flight.
        val polledTagSnapshot = currentTag
        val polledUserSnapshot = currentUser?.id
        if (connectionState.connection == "CONNECTED" &&
            input != null &&
            input.roomType != "audio_record" &&
            input.slug == activeChannel
        ) {
            // Switching channels resets the cursor and notice, so the new channel is fetched from
            // 0.
            if (lastStatusText != input.slug) {
                lastStatusText = input.slug
                lastPingAt = 0L
                lastNotice = null
            }
            val result = runCatching {
                runInterruptible(Dispatchers.IO) {
                    repository.fetchChannelEvents(token, input.slug, lastPingAt)
                }
            }
            result.onSuccess { response ->
                consecutiveFailures = 0
                lastFailureCode = null
                if (isForeground &&
                    currentUser?.id == polledUserSnapshot &&
                    currentTag == polledTagSnapshot
                ) {
                    val room = findSelectedChannel()
                    // Apply the response only while the same room is still selected and connected.
                    if (room?.slug == input.slug && activeChannel == input.slug && connectionState.connection == "CONNECTED") {
                        lastNotice = response.since ?: lastNotice
                        // A batch of 30 or more events also sends a non-blocking signal on
                        // disconnectListener.
                        if (response.events.size >= 30) disconnectListener.trySend(Unit)
                        for (event in response.events) {
                            // Only ids above the cursor are handled, so events seen in an earlier
                            // poll are skipped. The cursor advances even when the event is not
                            // shown.
                            if (event.id > lastPingAt) {
                                lastPingAt = event.id
                                if (binding.chatRow.isVisible && !binding.overlayFrame.isVisible) {
                                    // An id removed from expandedChannels is not shown. Otherwise
                                    // the event is shown only if isPresenceDue accepts its
                                    // createdAt.
                                    if (!expandedChannels.remove(event.id) &&
                                        isPresenceDue(event.createdAt)
                                    ) {
                                        showEvent(event.action, event.senderName)
                                    }
                                }
                            }
                        }
                    }
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // Cancellation was rethrown just above, so only real failures count toward
                // backoff.
                consecutiveFailures += 1
                // Only HttpException supplies a code. Any other failure leaves it null, which
                // later selects the early-wakeable wait.
                lastFailureCode = (throwable as? HttpException)?.errorCode
                throwable.let(::handleSessionError)
            }
        } else {
            // Not polling this pass, so cursor state is cleared and a later reconnect starts
            // fresh.
            lastStatusText = null
            lastPingAt = 0L
            lastNotice = null
        }
        lastRequestCompletedAt = requestStartedAt

        // The wait doubles per failure with the shift capped at 5. One failure gives 2000 ms,
        // three give 8000, and five or more give 32000, capped to 30000.
        val errorBackoff = if (consecutiveFailures > 0) {
            (1_000L shl consecutiveFailures.coerceIn(1, 5)).coerceAtMost(30_000L)
        } else {
            0L
        }
        // The first matching case wins. With 2 failures and code 10 the wait is max(4000, 10000) =
        // 10000 ms. A negative code counts as 0.
        val syncWaitMaximum = when {
            ProfileFeature.changed &&
                consecutiveFailures == 0 &&
                lastNotice != null -> 60_000L
            consecutiveFailures > 0 -> max(
                errorBackoff,
                (lastFailureCode?.coerceAtLeast(0) ?: 0) * 1_000L
            )
            hasPendingUpdate -> if (lastPingAt > 0L) 30_000L else 7_000L
            else -> 2_000L
        }
        // HTTP failures sleep the full wait plus 0–500 ms of jitter, with no early wake-up.
        if (consecutiveFailures > 0 && lastFailureCode != null) {
            delay(syncWaitMaximum + Random.nextLong(0L, 501L))
        } else {
            val jitter = if (consecutiveFailures > 0) {
                Random.nextLong(0L, 501L)
            } else {
                0L
            }
            // Otherwise awaitPendingOrChangedPoll may end the wait early. A timeout just returns
            // null, and the loop continues either way.
            withTimeoutOrNull(syncWaitMaximum + jitter) {
                awaitPendingOrChangedPoll()
            }
        }
    }
}
