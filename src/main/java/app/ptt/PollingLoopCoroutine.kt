/*
 * Drives periodic refreshing for one generation of the main activity: each tick launches keyed
 * refresh jobs on a PollingQueue, then waits for an interval worked out from the tracker, the
 * config sync state and overlay times. launchIfAbsent keeps at most one active job per key, so on
 * later ticks a slow refresh is skipped rather than stacked. The loop ends once the scope is
 * cancelled, activity.retryCount2 no longer equals this generation, or the access token is null.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.cyvivan.sibaruga.pttapp.MainActivity

// Starts the job for the given key unless one is still running.
internal fun launchIfAbsent(queue: PollingQueue, key: String, block: suspend () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val jobs = queue.jobs
    val existing = jobs[key]
    if (existing != null && existing.isActive) {
        return
    }
    // Started lazily so the job is stored under its key before any of its code runs; a finished or
    // cancelled job under the same key is simply replaced.
    val job = queue.scope.launch(start = CoroutineStart.LAZY, block = QueuedJobRunner(queue, block))
    jobs[key] = job
    job.start()
}

// The refresh jobs are classes with a suspend invoke(); each is queued as its invoke.
internal fun launchIfAbsent(queue: PollingQueue, key: String, job: DirectoryRefreshJob) = launchIfAbsent(queue, key) { job.invoke() }

internal fun launchIfAbsent(queue: PollingQueue, key: String, job: RefreshTask) = launchIfAbsent(queue, key) { job.invoke() }

internal fun launchIfAbsent(queue: PollingQueue, key: String, job: MessageRefreshCoroutine) = launchIfAbsent(queue, key) { with(job) { job.invoke() } }

internal suspend fun pollingLoop(generation: Int, activity: MainActivity, scope: CoroutineScope) {
    val tracker = RefreshTracker()
    tracker.clock = LambdaGroup(12)
    tracker.jitter = CallbackGroup(1)
    tracker.startTimes = LinkedHashMap()
    tracker.finishTimes = LinkedHashMap()
    tracker.failureCounts = LinkedHashMap()
    tracker.dueTimes = LinkedHashMap()
    tracker.pending = LinkedHashMap()
    val queue = PollingQueue(scope, PollingQueueCallback(generation, activity))
    var tickStart: Long? = null
    while (true) {
        if (!scope.isActive || generation != activity.retryCount2) {
            break
        }
        val token = activity.accessToken ?: break
        val elapsed = SystemClock.elapsedRealtime()
        // Ticks start at least 1s apart. The first runs at once; if the previous tick began at
        // 10,000ms and this runs at 10,400ms, it waits 600ms more. This matters when the timed
        // wait below ends early.
        val delayTime = if (tickStart == null) 0L else maxOf(0L, 1000L - (elapsed - tickStart))
        delay(delayTime)
        // Checked again because the generation may have changed while suspended in delay.
        if (generation != activity.retryCount2) {
            break
        }
        tickStart = SystemClock.elapsedRealtime()
        // In the background with no active channel or a DISCONNECTED connection, only pending
        // events are processed and no refresh job is launched.
        if (!activity.isForeground && (activity.activeChannel == null || activity.connectionState.connection == "DISCONNECTED")) {
            MainActivity.processPendingEvents(activity)
        } else {
            launchIfAbsent(queue, "directory", DirectoryRefreshJob(generation, token, scope, activity, tracker))
            activity.refreshPollDialog()
            launchIfAbsent(queue, "feedback", ChannelStateSync(activity, token, scope, generation))
            activity.refreshPollDialog()
            if (!activity.isForeground) {
                val backgroundDelay = tracker.nextDelay(
                    baseInterval = 30000L,
                    now = SystemClock.elapsedRealtime(),
                    jobs = listOf("directory")
                )
                // withTimeoutOrNull runs WaitForStateJob and cancels it after backgroundDelay ms,
                // so the background tick lasts at most that long.
                withTimeoutOrNull(backgroundDelay, WaitForStateJob(activity))
            } else {
                launchIfAbsent(queue, "presentation", RefreshTask(activity, tracker, scope, token, generation, 0))
                launchIfAbsent(queue, "conversations", RefreshTask(activity, tracker, scope, token, generation, 1))
                launchIfAbsent(queue, "blocks", RefreshTask(activity, tracker, scope, token, generation, 2))
                launchIfAbsent(queue, "channel_messages", MessageRefreshCoroutine(generation, token, scope, activity, tracker))
                launchIfAbsent(queue, "broadcasts", RefreshTask(activity, tracker, scope, token, generation, 3))
                launchIfAbsent(queue, "profile", RefreshTask(generation, token, scope, activity, tracker))
                activity.updateOverlayButtons()
                activity.refreshUi()
                val nowMillis = System.currentTimeMillis()
                val activeChannel = activity.findSelectedChannel()
                // The earliest overlay start or end time, from the selected channel and the audio
                // state, still in the future by wall clock; null when none parse or all have
                // passed.
                val deadlines = listOfNotNull(
                    activeChannel?.overlayStartsAt,
                    activeChannel?.overlayEndsAt,
                    activity.audioState.overlayStartsAt,
                    activity.audioState.overlayEndsAt
                )
                    .mapNotNull(PreferenceStore::parseTime)
                    .filter { it > nowMillis }
                    .minOrNull()
                // Base interval handed to the tracker: 30s when ProfileFeature.changed is set, 2s
                // while the selected channel's private room is active, 5s otherwise.
                val failedBackoff = if (ProfileFeature.changed) {
                    30000L
                } else if (activity.findSelectedChannel()?.privateRoom?.active == true) {
                    2000L
                } else {
                    5000L
                }
                val foregroundInterval = tracker.nextDelay(
                    baseInterval = failedBackoff,
                    now = SystemClock.elapsedRealtime(),
                    jobs = listOf(
                        "directory",
                        "presentation",
                        "conversations",
                        "blocked",
                        "broadcasts",
                        "profile",
                        "messages:${activity.findSelectedChannel()?.id}"
                    )
                )
                val syncState = activity.configSyncState
                val syncNow = SystemClock.elapsedRealtime()
                // Set only while the connection is CONNECTED and the activity is not monitoring;
                // otherwise null.
                val connectedChannel = activity.activeChannel.takeIf {
                    activity.connectionState.connection == "CONNECTED" && !activity.monitoring
                }
                val configRevision = ProfileFeature.INSTANCE.timestampOf("config")
                val idle = ProfileFeature.changed
                var nextApiBackoff = Long.MAX_VALUE
                // If the token, connected channel or config revision differ from those last
                // recorded, sync is due at retryAt. If they are unchanged and
                // ProfileFeature.changed is false, it is due at the later of retryAt and
                // lastSyncAt plus 5 minutes. If unchanged and true, or if sync is disabled, the
                // wait is not shortened. Example: lastSyncAt 100000, retryAt 0, now 250000 gives
                // dueAt 400000 and a backoff of 150000ms.
                if (!syncState.disabled) {
                    val changed = !(syncState.account == token &&
                        syncState.channel == connectedChannel &&
                        syncState.configRevision == configRevision)
                    if (changed || !idle) {
                        val dueAt = if (changed) syncState.retryAt else maxOf(syncState.retryAt, syncState.lastSyncAt + 300000L)
                        nextApiBackoff = (dueAt - syncNow).coerceAtLeast(0L)
                    }
                }
                // The wait is at least 1s. An upcoming overlay time can shorten it to that time's
                // distance from now, but not below 1s: with configSync 5000 and a deadline 300ms
                // away, the wait is 1000ms.
                val configSync = minOf(foregroundInterval, nextApiBackoff).coerceAtLeast(1000L)
                val finalInterval = if (deadlines != null) minOf(configSync, maxOf(deadlines - nowMillis, 1000L)) else configSync
                withTimeoutOrNull(finalInterval, ConfigSyncTask(activity))
            }
        }
    }
}
