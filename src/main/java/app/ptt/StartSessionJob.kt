/*
 * Constructs a DocumentLinkHandler on an interruptible IO thread and uses it as the session. The
 * result is applied only while generation equals activity.retryCount2 and channelId equals
 * activity.accessToken. When current, it calls clearPrivateValue, then, if root is attached,
 * updates the input, passes a ChipItem to MicAgcManager.updateChip and stores the numeric session
 * id. Failures show a banner under the same test, and button is re-enabled after either branch.
 */
package app.ptt

import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun startSessionJob(
    button: ImageButton,
    activity: MainActivity,
    generation: Int,
    channelId: String,
    target: String,
    callback: ParsedBody?,
    input: EditText,
    root: LinearLayout,
    roomId: String,
    token: String
) {
    runCatching {
        // runInterruptible lets coroutine cancellation interrupt the blocking construction.
        runInterruptible(Dispatchers.IO) {
            DocumentLinkHandler(activity, channelId, target, 2)
        }
    }.onSuccess { session ->
        // Results of a superseded request or another channel are dropped
        if (generation == activity.retryCount2 && channelId == activity.accessToken) {
            MainActivity.clearPrivateValue(
                activity,
                roomId,
                token
            )
            // clearPrivateValue has already run, while the view work below needs root to still be
            // attached.
            if (root.isAttachedToWindow) {
                MainActivity.clearInputIfMatches(activity, input, token, callback)
                val zone = TimeZone.getDefault()
                // The chip's second value is the default zone id, a colon, and today's yyyy-MM-dd
                // date in that zone. Locale.US keeps the digits Western on any device locale.
                val format = SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.US
                )
                format.timeZone = zone
                MicAgcManager.updateChip(
                    root,
                    ChipItem(
                        session.id,
                        Pair(
                            session,
                            zone.id + ":" + format.format(Date())
                        ),
                        session.createdAt,
                        MediaPageFactory(
                            activity,
                            session,
                            0
                        )
                    )
                )
                // A non-numeric id leaves lastReconnectAt unchanged.
                session.id.toLongOrNull()?.let {
                    activity.lastReconnectAt = it
                }
            }
        }
    }.onFailure { error ->
        if (generation == activity.retryCount2 && channelId == activity.accessToken && error !is CancellationException) {
            activity.showErrorBanner(
                MainActivity.describeError(
                    error.message ?: ""
                )
            )
        }
    }
    button.isEnabled = true
}
