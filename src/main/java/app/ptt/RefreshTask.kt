/*
 * Runs one periodic server refresh chosen by kind: presentation, conversations, blocked users,
 * broadcasts or, for any other value, the profile. Each branch checks its own preconditions and
 * asks the tracker whether its interval has passed. It then calls request, which fetches on IO and
 * applies the result only while generation still equals the activity's retryCount2. Intervals are
 * shorter while the selected channel's private room is active.
 */
package app.ptt

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import java.util.concurrent.CancellationException

class RefreshTask(private val kind: Int, private val tracker: RefreshTracker, private val scope: CoroutineScope, private val activity: MainActivity, private val accountId: String?, private val generation: Int) {
  /** The argument order in which PollingLoopCoroutine starts the task. */
  constructor(activity: MainActivity, tracker: RefreshTracker, scope: CoroutineScope, accountId: String?, generation: Int, kind: Int) :
    this(kind, tracker, scope, activity, accountId, generation)

  /** The argument order in which PollingLoopCoroutine starts the profile refresh (any kind past 3). */
  constructor(generation: Int, accountId: String?, scope: CoroutineScope, activity: MainActivity, tracker: RefreshTracker) :
    this(4, tracker, scope, activity, accountId, generation)

  suspend operator fun invoke() {
    when (kind) {
      0 -> presentation()
      1 -> conversations()
      2 -> blockedUsers()
      3 -> broadcasts()
      else -> profile()
    }
  }

  // Fetches on the IO dispatcher; results are applied only if no newer refresh generation has started.
  private suspend fun <T : Any> request(key: String, fetch: suspend () -> T, apply: (T) -> Unit): Throwable? {
    runCatching { withContext(Dispatchers.IO) { fetch() } }.onSuccess { result ->
      if (generation == activity.retryCount2) {
        tracker.markDone(key)
        apply(result)
      }
    }.onFailure { error ->
      if (error is CancellationException) throw error
      // The tracker gets the failure time and, only for a ServiceException, its detailCode. The
      // error is returned, and only profile acts on it.
      tracker.markFailed(key, SystemClock.elapsedRealtime(), (error as? ServiceException)?.detailCode)
      return error
    }
    // Null means success, including a stale result that was dropped.
    return null
  }

  private suspend fun presentation() {
    if (!activity.isForeground) return
    // For example, the interval is 6 s with an active private room and 15 s otherwise.
    val intervalMs = if (activity.findSelectedChannel()?.privateRoom?.active == true) 6_000L else 15_000L
    if (!tracker.shouldRefresh(intervalMs, "presentation", SystemClock.elapsedRealtime())) return
    request("presentation", fetch = { activity.getPresentation(accountId) }, apply = { presentation ->
      activity.isChannelActive = true
      if (presentation != activity.audioState) {
        activity.audioState = presentation
        activity.saveGlobalPresentation(presentation)
        activity.executor()
      }
      if (activity.binding.backgroundLayout.visibility == View.VISIBLE) activity.updateStreamView()
    })
  }

  private suspend fun conversations() {
    if (!activity.isForeground) return
    // While the message job runs on the private list or a private: tab, this poll is skipped
    // before the interval check.
    val privateActive = activity.messageJob?.isActive == true && (activity.currentTab == "private-list" || activity.currentTab?.startsWith("private:") == true)
    if (privateActive) return
    val intervalMs = if (activity.findSelectedChannel()?.privateRoom?.active == true) 4_000L else 10_000L
    if (!tracker.shouldRefresh(intervalMs, "conversations", SystemClock.elapsedRealtime())) return
    request("conversations", fetch = { activity.getConversationSummaries(accountId) }, apply = { conversations -> activity.applyConversations(conversations) })
  }

  private suspend fun blockedUsers() {
    if (!activity.isForeground) return
    val intervalMs = if (activity.findSelectedChannel()?.privateRoom?.active == true) 12_000L else 30_000L
    if (!tracker.shouldRefresh(intervalMs, "blocked", SystemClock.elapsedRealtime())) return
    request("blocked", fetch = { activity.getBlockedUsers(accountId) }, apply = { blocked ->
      if (blocked != activity.blockedUserIds) {
        activity.blockedUserIds = blocked
        activity.getPreferences().edit().putStringSet("blocked_user_ids", blocked).apply()
        // Audio prefs are reapplied only when a channel is active.
        if (activity.activeChannel != null) activity.applyAudioPrefs()
      }
    })
  }

  private suspend fun broadcasts() {
    if (!activity.isForeground) return
    val intervalMs = if (activity.findSelectedChannel()?.privateRoom?.active == true) 6_000L else 15_000L
    if (!tracker.shouldRefresh(intervalMs, "broadcasts", SystemClock.elapsedRealtime())) return
    // Unlike in conversations, this tab check comes after shouldRefresh.
    if (activity.messageJob?.isActive == true && activity.currentTab == "broadcast") return
    request("broadcasts", fetch = { activity.getPublicMessages(accountId) }, apply = { broadcasts -> activity.applyBroadcasts(broadcasts) })
  }

  private suspend fun profile() {
    // Profile has no foreground check. It runs only while ProfileFeature.changed is set, at most
    // every 60 s.
    if (!ProfileFeature.changed) return
    if (!tracker.shouldRefresh(60_000L, "profile", SystemClock.elapsedRealtime())) return
    request("profile", fetch = { activity.getCurrentUser(accountId) }, apply = { user ->
      activity.currentUser = user
      activity.refreshMenu()
    })?.let { activity.handleSessionError(it) }
  }
}
