/*
 * Runs a loop that fetches pages of like events while the connection state is CONNECTED. For each
 * new event it advances a stored cursor and applies the like count. When presence is due, it
 * either shows a banner or flies a heart card from the sender's avatar to the middle of the
 * content frame. Requests are spaced at least one second apart. After each pass the loop waits for
 * an interval chosen from the failure count, the server's retry hint and the pending-update state,
 * and a wake-up block can end that wait early.
 */
package app.ptt

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.R

class LikeEventPoller(
    private val activity: MainActivity,
    private val channelId: String,
    private val prefKey: String
) {
    /**
     * Being an extension on CoroutineScope lets isActive test that scope. The local failure and
     * timing state persists across iterations.
     */
    suspend fun CoroutineScope.poll() {
        var failures = 0
        var lastRetryMs: Int? = null
        var lastRequestAt: Long? = null
        while (isActive) {
            MainActivity.ensureAccessToken(activity)
            // Returns from the whole loop, rather than retrying, when no token exists after
            // ensureAccessToken.
            val token = activity.accessToken ?: return
            val now = SystemClock.elapsedRealtime()
            val elapsed = lastRequestAt?.let { now - it }
            if (elapsed != null) {
                // If the last request started 300 ms ago, this waits 700 ms. If it started 1500 ms
                // ago, the value is -500 and no delay happens.
                val waitForMin = 1000L - elapsed
                val delayMs = if (waitForMin > 0) waitForMin else 0L
                delay(delayMs)
            }
            // This is taken after the spacing delay, and even when the poll is skipped, so the
            // next gap is measured from this pass.
            lastRequestAt = SystemClock.elapsedRealtime()

            // With no request made, failures and lastRetryMs keep their previous values for the
            // interval choice below.
            if (activity.connectionState.connection != "CONNECTED") {
                // skip poll
            } else {
                // If the result is not a LikeEventsPage, the cast throws inside runCatching and
                // counts as a failure.
                runCatching { withContext(Dispatchers.IO) { ApiCall(15, token, activity).invoke() as LikeEventsPage } }
                    .onSuccess { page ->
                        failures = 0
                        lastRetryMs = null
                        // Success resets the failure state even when the page is then ignored
                        // because the activity is in the background or on another channel.
                        if (activity.isForeground && activity.activeChannel == channelId) {
                            // A null since keeps the previous cursor, which is saved per channel.
                            activity.lastMessage = page.since ?: activity.lastMessage
                            activity.lastMessage?.let {
                                activity.getPreferences().edit().putString("like_event_since_$channelId", it).apply()
                            }
                            // A page of 20 or more events sends a non-suspending signal to
                            // connectListener.
                            if (page.events.size >= 20) activity.connectListener.trySend(Unit)
                            page.events.forEach { 
                                // Events with an id not above lastUpdateTime2 are skipped, so
                                // replayed events are not applied twice. Each new id is saved
                                // under prefKey.
                                if (it.eventId > activity.lastUpdateTime2) {
                                    activity.lastUpdateTime2 = it.eventId
                                    activity.getPreferences().edit().putLong(prefKey, it.eventId).apply()
                                    MainActivity.applyOffset(it.likeCount, it.targetId, activity)
                                    if (MainActivity.isPresenceDue(it.createdAt, activity)) {
                                        val prefs = activity.getSharedPreferences("platform", Context.MODE_PRIVATE)
                                        if (prefs.getBoolean("lightweight_mode", false)) {
                                            activity.showErrorBanner("${it.senderName} memberi suka ❤️")
                                            // This skips the animation for this event only, and
                                            // the forEach continues with the next one.
                                            return@forEach
                                        }
                                        val binding = activity.binding
                                        val content = binding.contentFrame
                                        // The avatar may be absent, in which case the start
                                        // position falls back to the frame's centre line near the
                                        // bottom.
                                        val avatar = activity.avatarViews[it.senderId]
                                        val contentLoc = intArrayOf(0, 0)
                                        val avatarLoc = intArrayOf(0, 0)
                                        content.getLocationInWindow(contentLoc)
                                        avatar?.getLocationInWindow(avatarLoc)

                                        val card = LinearLayout(activity).apply {
                                            orientation = LinearLayout.VERTICAL
                                            gravity = Gravity.CENTER
                                            alpha = 0.98f
                                            setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(10))
                                        }
                                        val icon = ImageView(activity).apply {
                                            setImageResource(R.drawable.like_heart_burst)
                                        }
                                        card.addView(icon, LinearLayout.LayoutParams(activity.dpToPx(72), activity.dpToPx(72)).apply {
                                            gravity = Gravity.CENTER_HORIZONTAL
                                        })
                                        card.addView(activity.createLabel("LIKE DARI", 10f, activity.accentColor, true).apply {
                                            gravity = Gravity.CENTER
                                            letterSpacing = 0.12f
                                            setShadowLayer(5f, 0f, 2f, Color.BLACK)
                                        }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = activity.dpToPx(3) })
                                        card.addView(activity.createLabel(it.senderName, 15f, Color.WHITE, true).apply {
                                            gravity = Gravity.CENTER
                                            maxLines = 1
                                            ellipsize = TextUtils.TruncateAt.END
                                            setShadowLayer(6f, 0f, 2f, Color.BLACK)
                                        }, LinearLayout.LayoutParams(activity.dpToPx(220), -2).apply { topMargin = activity.dpToPx(2) })
                                        activity.activeKeys2.add(card)
                                        content.addView(card, FrameLayout.LayoutParams(activity.dpToPx(250), activity.dpToPx(132)))
                                        // The card is 250×132 dp, so subtracting 125 dp and 66 dp
                                        // centres it on the avatar's centre. Subtracting
                                        // contentLoc converts window coordinates into
                                        // content-frame coordinates.
                                        val startX = if (avatar != null) {
                                            avatarLoc[0] + avatar.width / 2f - contentLoc[0] - activity.dpToPx(125)
                                        } else {
                                            content.width / 2f - activity.dpToPx(125)
                                        }
                                        val startY = if (avatar != null) {
                                            avatarLoc[1] + avatar.height / 2f - contentLoc[1] - activity.dpToPx(66)
                                        } else {
                                            // The fallback start is 150 dp above the frame's
                                            // bottom edge.
                                            content.height.toFloat() - activity.dpToPx(150)
                                        }
                                        card.x = startX
                                        card.y = startY
                                        card.scaleX = 0.25f
                                        card.scaleY = 0.25f
                                        card.alpha = 0.18f
                                        // Over 720 ms the card grows from 25% scale and 0.18 alpha
                                        // to full size. It ends horizontally centred with its top
                                        // 105 dp above the vertical middle, and then the shake
                                        // runnable runs.
                                        card.animate()
                                            .x(content.width / 2f - activity.dpToPx(125))
                                            .y(content.height / 2f - activity.dpToPx(105))
                                            .scaleX(1f).scaleY(1f).alpha(1f)
                                            .setDuration(720)
                                            .withEndAction(ShakeAnimationRunnable(card, activity, content))
                                            .start()
                                    }
                                }
                            }
                        }
                    }.onFailure { e ->
                        if (e is CancellationException) throw e
                        // Cancellation is rethrown so the loop stops. Any other error adds a
                        // failure, keeps a ServiceException's detailCode (otherwise null) and goes
                        // to handleSessionError.
                        failures++
                        lastRetryMs = (e as? ServiceException)?.detailCode
                        activity.handleSessionError(e)
                    }
            }

            // A fixed one-minute wait applies when ProfileFeature.changed is set, there are no
            // failures and a cursor is known.
            val adoptiveFallbackMs = if (ProfileFeature.changed && failures == 0 && activity.lastMessage != null) 60_000L
            else {
                val hasDelta = activity.hasPendingUpdate
                val hasSinceCursor = activity.lastUpdateTime2 > 0L
                when {
                    failures > 0 -> {
                        // One failure gives 2000 ms and three give 8000 ms. Five or more would
                        // give 32000 ms, which is capped to 30000 ms.
                        val backoff = (1000L shl failures.coerceIn(1, 5)).coerceAtMost(30_000L)
                        // detailCode is read as seconds: 45 becomes 45000 ms, which outweighs any
                        // backoff, and negative values become 0.
                        val retryAfterFloor = (lastRetryMs ?: 0).coerceAtLeast(0).toLong() * 1000L
                        maxOf(backoff, retryAfterFloor)
                    }
                    // With a pending update the wait is 30 s if a saved event cursor exists and 7
                    // s if not. Otherwise it is 5 s.
                    hasDelta -> if (hasSinceCursor) 30_000L else 7_000L
                    else -> 5_000L
                }
            }
            // When the server gave a retry hint, the wait cannot be cut short and gets 0–500 ms of
            // jitter. Otherwise the wake-up block may end it early, and jitter is added only after
            // failures.
            if (failures > 0 && lastRetryMs != null) {
                delay(Random.nextLong(0, 501) + adoptiveFallbackMs)
            } else {
                val jitterMs = if (failures > 0) Random.nextLong(0, 501) else 0L
                // Waits out the interval unless the wake-up block finishes first
                withTimeoutOrNull(adoptiveFallbackMs + jitterMs, LikeEventWakeup(activity, null))
            }
        }
    }
}
