/*
 * Sends a chat message for a channel on the IO dispatcher. The outcome is applied only if the
 * request id and channel still match the activity. On success, it clears the stored draft and the
 * input, adds a chip for the sent message, records its numeric id and plays the sent cue. On
 * failure, it shows an error banner. The send button is re-enabled after either outcome is
 * handled.
 */
package app.ptt

import ptt.Channel
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

internal class SendMessageTask(
    private val sendButton: android.widget.ImageButton,
    private val activity: MainActivity,
    private val channelId: String,
    private val channel: Channel,
    private val token: String,
    private val requestId: Int,
    private val channelName: String,
    private val chatText: String,
    private val layout: LinearLayout,
    private val listener: AppCompatEditText,
    private val handler: ChatComposerState?,
) {
    suspend fun run() {
        val result = runCatching {
            runInterruptible(Dispatchers.IO, ChannelRequestAction(activity, channelId, channel, token, 1)) as ChannelMessage
        }
        result.onSuccess { dg ->
            if (requestId != activity.retryCount2 || activity.accessToken != channelId) {
                return@onSuccess
            }
            MainActivity.clearPrivateValue(activity, channelName, chatText)
            // The stored draft is cleared even when the layout is detached. Only the on-screen
            // updates below need it attached.
            if (!layout.isAttachedToWindow) {
                return@onSuccess
            }
            MainActivity.clearInputIfMatches(activity, listener, chatText, handler)
            val a1 = dg.id
            val zone = TimeZone.getDefault()
            val id = zone.id
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            format.timeZone = zone
            // The key joins the default zone id and the local date. For example, zone "UTC" gives
            // "UTC:" followed by the yyyy-MM-dd date; Locale.US keeps the digits ASCII.
            val s2 = id + ":" + format.format(Date())
            val h = Pair(dg, s2)
            val i = MediaPageFactory(activity, dg, 3)
            val d1 = dg.createdAt
            MicAgcManager.updateChip(layout, ChipItem(a1, h, d1, i))
            // Remember the sent message id when it is numeric.
            val number = dg.id.toLongOrNull()
            if (number != null) {
                val longValue = number.toLong()
                activity.lastTimestamp = longValue
            }
            activity.uiCues.playCue(CueType.CHANNEL_MESSAGE_SENT)
        }
        result.onFailure { e ->
            val message = e.message
            if (requestId != activity.retryCount2 || activity.accessToken != channelId) {
                return@onFailure
            }
            // Cancellation is dropped silently rather than shown as a banner. The button below is
            // still re-enabled.
            if (e is CancellationException) {
                return@onFailure
            }
            activity.showErrorBanner(MainActivity.describeError(message ?: ""))
        }
        sendButton.setEnabled(true)
    }
}
