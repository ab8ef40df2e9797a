/*
 * Refreshes messages for the selected channel once, and only while the activity is in the
 * foreground and the channel is not an "audio_record" room. A RefreshLimiter keyed "messages:<id>"
 * decides whether enough time has passed, and a still-running channel job for the current tab also
 * skips the refresh. Data is loaded on the IO dispatcher. Only a result for the latest request
 * sequence is rendered, and only if the same channel is still selected. Failures other than
 * cancellation are reported to the limiter with any Retry-After value.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class MessageRefreshCoroutine(
    private val `$requestSequence`: Int,
    private val `$currentChannelId`: String,
    private val `$scope`: CoroutineScope,
    private val `this$0`: MainActivity,
    private val `$refreshLimiter`: RefreshLimiter,
) {
    suspend operator fun MessageRefreshCoroutine.invoke() {
        // With no selected channel nothing is requested.
        val channel = `this$0`.findSelectedChannel() ?: return
        val isSelectedChannelSnapshot =
            `this$0`.isForeground && channel.roomType != "audio_record"
        if (isSelectedChannelSnapshot) {
            val key = "messages:${channel.id}"
            // With an active private room the interval is 2000 ms; otherwise 5000 ms.
            val interval = if (channel.privateRoom.active) 2_000L else 5_000L
            val now = SystemClock.elapsedRealtime()
            // A false answer returns before any request is made.
            if (!`$refreshLimiter`.shouldRefresh(interval, key, now)) return
            // Skip while the channel connection job for this channel is still running
            val job = `this$0`.runningJob
            if (job != null && job.isActive && `this$0`.currentTab == "channel:" + channel.id) return
        } else {
            return
        }

        val channelId = `$currentChannelId`
        val key = channel.id
        // Switching to another channel records its id and resets lastTimestamp to null; refreshing
        // the same channel leaves lastTimestamp unchanged.
        if (`this$0`.lastChannelName != key) {
            `this$0`.lastChannelName = key
            `this$0`.lastTimestamp = null
        }

        // runCatching also catches cancellation, so it is rethrown further down.
        val handles = runCatching<Any?> {
            withContext(Dispatchers.IO) { ChannelDataLoader(5, channel, channelId, `this$0`).invoke() }
        }
        handles.onSuccess { result ->
            if (`$requestSequence` == `this$0`.retryCount2) {
                // This point is reached only when requestSequence still equals retryCount2, so an
                // outdated request neither marks success nor renders.
                `$refreshLimiter`.markSuccess("messages:${channel.id}")
                val currentChannelSnapshot = `this$0`.findSelectedChannel()?.id
                // Rechecked after the suspension: both the selection and lastChannelName must
                // still point to this channel.
                if (currentChannelSnapshot == channel.id && `this$0`.lastChannelName == channel.id) {
                    MainActivity.showMessages(`this$0`, channel.id, result)
                }
            }
        }
        // A successful load returns here.
        val throwable = handles.exceptionOrNull() ?: return
        if (throwable is CancellationException) throw throwable
        val operation = "messages:${channel.id}"
        // The failure time is taken after the request ends, not when it started.
        val startedAt = SystemClock.elapsedRealtime()
        // retryAfter is null for any throwable that is not an HttpException.
        `$refreshLimiter`.markFailure(
            operation,
            startedAt,
            (throwable as? HttpException)?.retryAfter
        )
    }
}
