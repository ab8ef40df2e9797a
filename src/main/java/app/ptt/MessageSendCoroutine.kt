/*
 * Sends a private message on the IO dispatcher, then updates the screen only if this is still the
 * latest request for the channel held in accessToken. A detached list view skips the list updates
 * but still clears the pending value. Success bumps the shared history counter, requests a
 * connect, merges the sent message into the displayed items under a per-day key, refreshes the
 * chip and plays a cue. Failures show a banner under the same staleness checks. The sending flag
 * and send button are reset at the end in every case that reaches them.
 */
package app.ptt

import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class MessageSendCoroutine(
    private val `$sending`: Ref.BooleanRef,
    private val `$sendButton`: ImageButton,
    private val `$connected`: Ref.BooleanRef,
    private val `this$0`: MainActivity,
    private val `$channel`: String,
    private val `$session`: ChannelOccupant,
    private val `$userId`: String,
    private val `$requestSequence`: Int,
    private val `$messageKey`: String,
    private val `$messageText`: String,
    private val `$messageListView`: LinearLayout,
    private val `$historyUnreadCountBox`: Ref.IntRef,
    private val `$connectCallback`: AppCompatEditText,
    private val `$callback`: ParsedBody?,
    private val `$displayItemsToShow`: Ref.ObjectRef<Any?>,
) {
    suspend operator fun MessageSendCoroutine.invoke() {
        // The cast is inside runCatching, so a result of another type becomes a failure instead of
        // escaping.
        val handles = runCatching<PrivateMessage> {
            withContext(Dispatchers.IO) { BackgroundTask(`this$0`, `$channel`, `$session`, `$userId`, 11).invoke() as PrivateMessage }
        }
        // This is null on failure, so the success branch below is skipped.
        val result = handles.getOrNull()
        // Only the latest request for the still-selected channel updates the UI
        if (result is PrivateMessage && `$requestSequence` == `this$0`.retryCount2 &&
            `this$0`.accessToken == `$channel`) {
            // This runs even if the list view is detached; only the list updates below need it
            // attached.
            MainActivity.clearPrivateValue(`this$0`, `$messageKey`, `$messageText`)
            if (`$messageListView`.isAttachedToWindow) {
                // The count lives in a shared IntRef, so the code that created it sees the
                // increment.
                `$historyUnreadCountBox`.element++
                MainActivity.requestConnect(`this$0`, `$connectCallback`, `$messageText`, `$callback`)
                val listHandles = `$displayItemsToShow`.element
                val person = `this$0`.currentUser
                // todayKey is the default timezone id, a colon, then the local date as yyyy-MM-dd
                // with US digits. It stays the same all day in one zone and changes with either
                // the date or the zone.
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val tz = TimeZone.getDefault()
                format.timeZone = tz
                val todayKey = tz.id + ":" + format.format(Date())
                // The merge uses the items currently held in displayItemsToShow, the current user
                // and todayKey.
                val history = mergeSentMessage(result, listHandles, person, todayKey)
                val channelName = result.id
                val sentAt = result.createdAt
                // The callback gets the same ObjectRef, not a copy of its current element.
                val box = AnimationCallback(`this$0`, `$displayItemsToShow`, result, 8)
                MicAgcManager.updateChip(`$messageListView`, PageRow(channelName, history, sentAt, box))
                `this$0`.uiCues.play(CueType.PERSONAL_MESSAGE_SENT)
            }
        }
        val throwable = handles.exceptionOrNull()
        // These are the same staleness checks as for success, and cancellation gets no banner.
        if (throwable != null && `$requestSequence` == `this$0`.retryCount2 &&
            `this$0`.accessToken == `$channel` && throwable !is CancellationException) {
            // A null message becomes an empty string before describeError.
            `this$0`.showErrorBanner(MainActivity.describeError(throwable.message ?: ""))
        }
        // This runs after both success and failure, so a new send can start.
        `$sending`.element = false
        // The button is re-enabled only while connected is false.
        val canEnable = !`$connected`.element
        `$sendButton`.isEnabled = canEnable
    }
}
