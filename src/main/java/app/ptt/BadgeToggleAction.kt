/*
 * Saves the member's VIP badge visibility through BadgeFetchWorker on the IO dispatcher. The
 * returned badgeHidden value is then applied to the settings, the current user, the label list and
 * the button text. badgeState and badgeView act as a busy guard, which is released at the end.
 */
package app.ptt

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONObject

private class BadgeToggleAction(
  private val badgeState: kotlin.jvm.internal.Ref.BooleanRef,
  private val badgeView: View,
  private val activity: MainActivity,
  private val enabled: Boolean,
  private val memberId: String,
  private val requestId: Int,
  private val badgeFlag: kotlin.jvm.internal.Ref.BooleanRef,
  private val settings: JSONObject
) {
  private suspend fun invokeSuspend() {
    runCatching {
            kotlinx.coroutines.withContext(Dispatchers.IO) { BadgeFetchWorker(activity, enabled, memberId).run() }
        }.onSuccess { response ->
            if (requestId == activity.retryCount2) {
                // optBoolean yields false when the key is absent, so a response without it counts
                // as a visible badge.
                badgeFlag.element = response.optBoolean("badgeHidden")
                settings.put("badgeHidden", badgeFlag.element)
                activity.currentUser = activity.currentUser?.copy(vipBadgeHidden = badgeFlag.element)
            // Only the entry whose id matches the current user is replaced, and the others are
            // kept as they are.
            activity.activeLabels = activity.activeLabels.map { user -> 
                if (user.id == activity.currentUser?.id) {
                    user.copy(vipBadgeHidden = badgeFlag.element)
                } else {
                    user
                }
            }
                (badgeView as TextView).text = if (badgeFlag.element) "TAMPILKAN LENCANA VIP" else "SEMBUNYIKAN LENCANA VIP"
                activity.searchQuery = ""
                activity.refreshHeader()
                activity.refreshUi()
            }
        }.onFailure { error -> activity.showErrorBanner("Gagal menyimpan lencana VIP: ${error.message}") }
        // This runs after a success, a stale response or a failure alike, so the button always
        // becomes usable again.
        badgeState.element = false
        badgeView.isEnabled = true
  }

  // Runs the toggle; Java callers reach it from a launch lambda.
  suspend fun run() = invokeSuspend()
}
