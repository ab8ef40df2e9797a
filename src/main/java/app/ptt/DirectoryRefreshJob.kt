/*
 * Refreshes the channel directory for the activity. It snapshots the selection state, asks the
 * RefreshTracker whether enough time has passed, and loads the directory on the IO dispatcher. It
 * applies the result only if channelId still equals retryCount2 and the snapshot is unchanged.
 * Applying can force a disconnect, start PttAudioService for a voice route or backend redirect,
 * update channels and monitor mode, and refresh the current user and UI. Failures go back to the
 * tracker, and session errors can cancel backgroundJob.
 */
package app.ptt

import android.content.Intent
import android.os.SystemClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService

class DirectoryRefreshJob(
    private val channelId: Int,
    private val slug: String,
    private val scope: CoroutineScope,
    private val activity: MainActivity,
    private val throttle: RefreshTracker,
) {
    suspend operator fun invoke() {
        // These three values are read before loading so that a selection change during the load
        // can be detected afterwards.
        val activeChannel = activity.activeChannel
        val currentTag = activity.currentTag
        val wasMonitoring = activity.monitoring
        val currentChannel = activity.findSelectedChannel()
        val privateRoom = currentChannel?.privateRoom
        // The interval is 2000 ms when the selected channel has an active private room and 5000 ms
        // otherwise, including when nothing is selected.
        val minimumIntervalMs = if (currentChannel != null && privateRoom != null && privateRoom.active) 2_000L else 5_000L
        val now = SystemClock.elapsedRealtime()

        // A refused start ends this run with no load and no tracker update.
        if (!throttle.tryStart(minimumIntervalMs, "directory", now)) return

        val result = runCatching {
            // runInterruptible lets coroutine cancellation interrupt the blocking load thread;
            // runCatching captures both failures and cancellation into result.
            runInterruptible(Dispatchers.IO, DelayScope(16, slug, activity)) as ChannelDirectory
        }

        // A directory that finishes after retryCount2 moved away from channelId is discarded
        // silently.
        result.getOrNull()?.let { directory ->
            if (channelId != activity.retryCount2) return

            // The selection changed while loading: request a fresh directory instead
            if (activeChannel != activity.activeChannel ||
                currentTag != activity.currentTag ||
                wasMonitoring != activity.monitoring
            ) {
                ScheduleClock.invalidate(setOf("directory"))
                activity.refreshSignal.trySend(Unit)
                return
            }

            // The connection is displaced while not monitoring, and a channel is active but not
            // current. In that case the client disconnects, and return@let skips marking success
            // and the rest of the update.
            if (!activity.monitoring && directory.connectionDisplaced &&
                activity.activeChannel != null && activity.currentChannel == null
            ) {
                activity.forceDisconnect()
                activity.backgroundJob?.cancel(null)
                return@let
            }

            // Success is recorded only after the stale and displaced checks pass.
            throttle.markSuccess("directory")
            // The voice route starts only when a channel is active but not yet current and the
            // directory supplies a livekitUrl.
            if (activity.activeChannel != null && activity.currentChannel == null) {
                directory.livekitUrl?.let { url ->
                    activity.startService(
                        Intent(activity, PttAudioService::class.java)
                            .setAction("pttlab.VOICE_ROUTE")
                            .putExtra("url", url),
                    )
                }
            }
            // Profiles are saved for the occupants of every room in the directory.
            activity.getUserPanel()?.saveProfiles(directory.rooms.flatMap { (it as ptt.Channel).occupants })
            activity.updateChannels(MainActivity.withChangeCounts(activity, directory.rooms))
            // Monitor mode, active or pending, is left once no channel in the updated list allows
            // anonymous chat.
            if ((activity.monitoring || activity.monitorPending) &&
                activity.channelList.none { it.anonymousChat }
            ) {
                activity.stopMonitorMode()
            }
            // A redirect slug is ignored while monitoring.
            val redirectSlug = directory.redirectSlug?.takeUnless { activity.monitoring }
            if (redirectSlug != null) {
                activity.startService(
                    Intent(activity, PttAudioService::class.java)
                        .setAction("pttlab.BACKEND_REDIRECT")
                        .putExtra("channel_slug", redirectSlug),
                )
            }
            MainActivity.refreshAudioMode(activity)
            MainActivity.sendChannelAccessUpdate(activity)

            // The current user and the UI are refreshed only while the activity is in the
            // foreground.
            if (activity.isForeground) {
                val updatedCurrentUser = activity.channelList
                    .asSequence()
                    .flatMap { it.occupants as List<ChannelOccupant> }
                    .firstOrNull { it.id == activity.currentUser?.id }
                // If no occupant has the current user's id, these fields keep their old values.
                if (updatedCurrentUser != null) {
                    activity.currentUser = activity.currentUser?.copy(
                        vipActive = updatedCurrentUser.vipActive,
                        grade = updatedCurrentUser.grade,
                        points = updatedCurrentUser.points,
                        gradeExchangeEnabled = updatedCurrentUser.gradeExchangeEnabled,
                        likeBalance = updatedCurrentUser.likeBalance,
                        likeCount = updatedCurrentUser.likeCount,
                        metadataVisible = updatedCurrentUser.metadataVisible,
                        homeChannels = updatedCurrentUser.homeChannels,
                    )
                }
                // This runs after the occupant copy, so the directory's gradeExchangeEnabled
                // always overrides the occupant's value.
                activity.currentUser = activity.currentUser?.copy(
                    gradeExchangeEnabled = directory.gradeExchangeEnabled,
                )
                MainActivity.showInviteDialog(activity)
                activity.updateChannelList()
                activity.refreshUi()
                activity.refreshMenu()
            }
        }

        // On success exceptionOrNull is null, so this block runs only for a failed load;
        // cancellation is rethrown before anything is recorded.
        result.exceptionOrNull()?.let { error ->
            if (error is CancellationException) throw error
            // Only a ServiceException contributes a detailCode; any other error records null.
            throttle.markFailure("directory", SystemClock.elapsedRealtime(), (error as? ServiceException)?.detailCode)
            // handleSessionError is always called first; backgroundJob is cancelled only if it
            // returns true and channelId still equals retryCount2.
            if (activity.handleSessionError(error) && channelId == activity.retryCount2) {
                activity.backgroundJob?.cancel(null)
            }
        }
    }
}
