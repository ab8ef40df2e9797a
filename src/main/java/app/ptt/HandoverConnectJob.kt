/*
 * Switches the activity to a new channel in order. It snapshots the current state, clears every
 * per-channel field and plays an entrance animation. If the monitor mode changes while a channel
 * is active, it asks PttAudioService to close the old session and waits up to 12 s for that. It
 * then fetches a token through ChannelTokenJob within 15 s and starts the service with a CONNECT
 * intent. Each step checks activeConnectRequest and retryCount2, so a newer request or retry
 * quietly takes over. On a failure that still belongs to this generation, the snapshot is restored
 * and an error is shown.
 */
package app.ptt

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.PttAudioService
import ptt.Channel

internal class HandoverConnectJob(
    private val activity: MainActivity,
    private val monitor: Boolean,
    private val channel: Channel,
    private val requestId: String,
    private val generation: Int,
    private val authToken: String
) {
    /**
     * The scope is used only for ensureActive after the token fetch. A cancelled scope ends the
     * run there, before anything is sent to the service.
     */
    suspend fun run(
        scope: CoroutineScope
    ) {
        // Snapshot of the state before the switch, restored on failure
        val previousState = activity.connectionState
        val previousCallState = activity.callState
        // retryCount3 is overwritten with the token result's privateGeneration below. It is
        // restored from this copy if the switch fails.
        val previousRetryCount3 = activity.retryCount3
        // Set once the old session has been asked to close for the handover
        var tornDown = false
        // Monotonic start time, used only to log how long the switch took to reach the token-ready
        // step.
        val startMs = SystemClock.elapsedRealtime()
        // True only when the activity is not CONNECTED and the requested monitor flag equals
        // channelsLoaded.
        activity.reconnectSameMode =
            activity.connectionState.connection != "CONNECTED" && monitor == activity.channelsLoaded
        activity.currentTitle = channel.slug
        activity.currentChannel = channel
        activity.lastGroupId = System.currentTimeMillis()
        activity.isHidden = false
        // The lines from here to searchQuery clear state left over from the previous channel, so
        // nothing from it carries into the new one.
        activity.nQueue.clear()
        activity.expandedIds.clear()
        activity.ignoredIds.clear()
        activity.activeDialog?.dismiss()
        activity.activeDialog = null
        activity.channelName = channel.slug
        activity.activeLabels = emptyList()
        activity.activeSpeakerKey = null
        activity.currentGroupId = null
        activity.lastSyncTime = 0L
        // Removes a pending backCallback2 so it cannot fire after the switch has begun.
        activity.binding.root.removeCallbacks(activity.backCallback2)
        activity.resetChannelViews()
        activity.lastAccessChannel = null
        activity.lastPermissionChannel = ""
        activity.lastRoomMode = ""
        activity.aText = ""
        activity.autoBroadcastFlag = null
        activity.canPublishFlag = null
        activity.canSubscribeFlag = null
        activity.awaitingSync = null
        activity.channelNotice = ""
        activity.searchQuery = ""
        // Tell the service a channel switch is starting.
        activity.sendServiceAction("pttlab.PREPARE_CHANNEL", false)
        // Shows CONNECTING when no channel is active yet, and SWITCHING when one is being
        // replaced.
        activity.connectionState = activity.connectionState.copy(
            connection = if (activity.activeChannel == null) "CONNECTING" else "SWITCHING"
        )
        activity.renderConnectionState()
        val target = activity.binding.contentFrame
        // Cancels any running entrance animation and resets the frame to neutral. A quick second
        // switch then starts from a clean pose.
        target.animate().cancel()
        target.alpha = 1f
        target.translationY = 0f
        target.scaleX = 1f
        target.scaleY = 1f
        // When lightweight_mode is on, the frame stays at the neutral pose and no animation runs.
        if (!activity.getSharedPreferences("platform", Context.MODE_PRIVATE).getBoolean("lightweight_mode", false)) {
            target.alpha = 0.55f
            // The frame starts 24 dp lower, at 55% alpha and 98.5% scale, then eases back to
            // normal over 1000 ms.
            target.translationY = activity.dpToPx(24).toFloat()
            target.scaleX = 0.985f
            target.scaleY = 0.985f
            target.animate()
                .alpha(1f)
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(0)
                .setDuration(1000)
                .setInterpolator(DecelerateInterpolator(1.4f))
                .start()
        }
        activity.onChannelSwitchStarted()
        try {
            // The old session is torn down only when a channel is active and the requested monitor
            // mode differs from channelsLoaded. tornDown is set first, so the catch block knows
            // the old session may already be gone.
            if (activity.activeChannel != null && activity.channelsLoaded != monitor) {
                tornDown = true
                activity.currentChannel2Label = requestId
                // The wait below ends only when the deferred stored in monitorSyncJob is
                // completed.
                val closed = CompletableDeferred<Unit>()
                activity.monitorSyncJob = closed
                activity.startService(
                    Intent(
                        activity,
                        PttAudioService::class.java
                    ).setAction(
                        "pttlab.CLOSE_FOR_HANDOVER"
                    ).putExtra(
                        "handoverRequest",
                        requestId
                    )
                )
                try {
                    // Wait for the old session to close
                    withTimeout(12000L) {
                        closed.await()
                    }
                } finally {
                    // Clears the slot even on timeout, so a late completion cannot reach this
                    // stale deferred.
                    activity.monitorSyncJob = null
                }
            }
            val result = withTimeout(15000L) {
                ChannelTokenJob(
                    channel,
                    authToken,
                    activity,
                    monitor
                ).run()
            }
            scope.ensureActive()
            // A newer connect request replaced this one. The exception is not a cancellation, so
            // it goes through the failure path if the generation still matches.
            if (activity.activeConnectRequest != requestId) {
                throw IllegalStateException("channel_connection_cancelled")
            }
            // When retryCount2 has moved on, nothing is sent and nothing is reported; the newer
            // attempt owns the state.
            if (generation == activity.retryCount2) {
                // The service is started only while the activity is in the foreground and alive.
                // Otherwise this message is shown to the user.
                if (!activity.isForeground || activity.isFinishing || activity.isDestroyed) {
                    throw IllegalStateException("Buka aplikasi untuk menyambungkan channel.")
                }
                activity.retryCount3 = result.privateGeneration
                HandoverTimingLog.record(
                    SystemClock.elapsedRealtime() - startMs,
                    "token-ready",
                    requestId
                )
                Log.i(
                    "SibarugaHandover",
                    "request=$requestId step=token-ready elapsedMs=${SystemClock.elapsedRealtime() - startMs}"
                )
                // Runs before the CONNECT intent is sent.
                MainActivity.prepareServiceConnect(activity)
                val intent = Intent(
                    activity,
                    PttAudioService::class.java
                )
                intent.setAction("pttlab.CONNECT")
                intent.putExtra(
                    "monitor",
                    monitor
                )
                intent.putExtra(
                    "connectRequest",
                    requestId
                )
                intent.putExtras(
                    activity.buildServiceExtras()
                )
                intent.putExtra(
                    "url",
                    result.url
                )
                intent.putExtra(
                    "token",
                    result.token
                )
                intent.putExtra(
                    "auth_token",
                    authToken
                )
                intent.putExtra(
                    "channel_slug",
                    channel.slug
                )
                // The token reports kbps and the service receives bits per second; for example, 32
                // becomes 32000.
                intent.putExtra(
                    "bitrate",
                    result.audioBitrateKbps * 1000
                )
                intent.putExtra(
                    "audio_stereo",
                    result.audioStereo
                )
                intent.putExtra(
                    "audio_dtx",
                    result.audioDtx
                )
                intent.putExtra(
                    "audio_red",
                    result.audioRed
                )
                intent.putExtra(
                    "can_publish",
                    result.canPublish
                )
                intent.putExtra(
                    "auto_broadcast",
                    result.autoBroadcast
                )
                intent.putExtra(
                    "can_subscribe",
                    result.canSubscribe
                )
                intent.putExtra(
                    "room_type",
                    result.roomType
                )
                intent.putExtra(
                    "audio_record_max_seconds",
                    result.audioRecordMaxSeconds
                )
                intent.putExtra(
                    "no_interrupt",
                    result.noInterrupt
                )
                intent.putExtra(
                    "transport_mode",
                    result.transportMode
                )
                intent.putExtra(
                    "livekit_room",
                    result.livekitRoom
                )
                // Uses startForegroundService on API 26 and above, and plain startService on older
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(
                        intent
                    )
                } else {
                    activity.startService(
                        intent
                    )
                }
            }
        } catch (error: Throwable) {
            // Handles only failures of the current generation. Plain cancellations are ignored,
            // but timeouts are subclasses of CancellationException and so are listed explicitly.
            if (generation == activity.retryCount2 &&
                (error !is CancellationException || error is TimeoutCancellationException)
            ) {
                Log.i(
                    "SibarugaHandover",
                    "step=access-failed reason=" + error.javaClass.simpleName
                )
                activity.lastChannelId3?.cancel(
                    null
                )
                // Sets the requested monitor mode back to the mode that is actually loaded.
                activity.requestedMonitorMode = activity.channelsLoaded
                activity.callState = previousCallState
                activity.retryCount3 = previousRetryCount3
                // After a teardown the old session no longer exists, so the active channel is
                // cleared and the state becomes DISCONNECTED. Otherwise the previous connection
                // value is kept.
                if (tornDown) activity.activeChannel = null
                activity.connectionState = previousState.copy(
                    connection = if (tornDown) "DISCONNECTED" else previousState.connection
                )
                activity.renderConnectionState()
                // A null message is passed as an empty string.
                MainActivity.showConnectionError(
                    error.message ?: "",
                    activity
                )
            }
        }
    }

}
