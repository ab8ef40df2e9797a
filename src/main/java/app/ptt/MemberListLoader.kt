package app.ptt

import android.graphics.Color
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel

/**
 * Fills the channel's residents dialog ("WARGA …"): the residents are fetched on the IO dispatcher
 * (FetchMediaBlock kind 4) and listed moderators first, then permanent operators, then the others
 * (SortComparator mode 3). Each row's dot is green when the resident is in this channel, orange
 * when online in another channel and grey when offline. A dialog closed meanwhile is left alone;
 * a failure replaces the loading text with the error. continuation is the call site's unused slot.
 */
class MemberListLoader(
    private val activity: MainActivity,
    private val token: String,
    private val channel: Channel,
    private val dialog: AlertDialog,
    private val body: LinearLayout,
    private val loadingView: MarqueeTextView,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = runCatching {
            runInterruptible(Dispatchers.IO) { FetchMediaBlock(4, channel, token, activity).invoke() as List<*> }
        }
        if (!dialog.isShowing) return
        result.onFailure { error ->
            if (error is java.util.concurrent.CancellationException) throw error
            loadingView.text = MainActivity.describeError(error.message ?: "")
        }
        val members = result.getOrNull() ?: return
        body.removeView(loadingView)
        if (members.isEmpty()) {
            body.addView(activity.createLabel("Belum ada warga di CH ini.", 12f, activity.accentColor3))
            return
        }
        for (item in members.sortedWith(SortComparator(3))) {
            val member = item as ChatMember
            val dotColor = when {
                member.onlineHere -> Color.rgb(34, 197, 94)
                member.online -> Color.rgb(249, 115, 22)
                else -> Color.rgb(156, 163, 175)
            }
            val row = LinearLayout(activity)
            row.orientation = LinearLayout.HORIZONTAL
            row.setPadding(0, activity.dpToPx(4), 0, activity.dpToPx(4))
            row.addView(activity.createLabel("●", 12f, dotColor, true))
            val name = activity.createLabel("  " + member.user.displayName, 13f, Color.WHITE, member.group != "citizen")
            row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            if (member.group != "citizen") {
                row.addView(activity.createLabel(member.group.replace('_', ' ').uppercase(), 10f, activity.accentColor3))
            }
            body.addView(row)
        }
    }
}
