/*
 * Runs a room handover under a 25-second limit and cleans up if it fails. The handover coroutine
 * and this class share mutable cells, so the failure path can see how far the handover got. On
 * failure it releases the half-built room and retires or keeps the old room. It then flags
 * transport recovery, publishes a status, and either stops the service or posts a notification.
 * Both outcomes clear the service's connect job only when it is this job.
 */
package app.ptt

import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.util.Log
import io.livekit.android.room.Room
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeout
import net.cyvivan.sibaruga.pttapp.PttAudioService
import androidx.core.app.ServiceCompat

class ConnectRecovery(
    private val service: PttAudioService,
    private val roomId: Int,
    private val mode: Boolean,
    private val reconnect: Boolean,
    private val transportRecovery: Boolean,
    private val attempt: String,
    private val channelId: String,
    private val ticket: Boolean,
    private val delayMs: String,
    private val muted: String,
    private val lkUrl: String,
    private val repeatMode: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // These cells are written by the handover coroutine: the room it created, the room it
        // replaced, the last phase name, and whether it was superseded, began handover or changed
        // transport.
        val createdRoom = Ref.ObjectRef<Room?>()
        val previousRoom = Ref.ObjectRef<Room?>()
        val phaseName = Ref.ObjectRef<String>()
        phaseName.element = "create"
        val superseded = Ref.BooleanRef()
        val handoverStarted = Ref.BooleanRef()
        val transportChanged = Ref.BooleanRef()
        val localStartedAt = SystemClock.elapsedRealtime()
        try {
            withTimeout(25_000L) {
                RoomHandoverCoroutine(
                    createdRoom, service, roomId, mode, reconnect, transportRecovery, phaseName, attempt, channelId,
                    transportChanged, ticket, delayMs, handoverStarted, previousRoom, muted, lkUrl, repeatMode,
                    superseded, localStartedAt
                ).run()
            }
        } catch (e: Throwable) {
            try {
                // Only the exception's simple class name is logged, next to the phase that was
                // reached.
                val phase = e::class.java.simpleName
                val failedGeneration = service.sessionGeneration
                Log.w("SibarugaRecovery", "connect failed phase=${phaseName.element} type=$phase generation=$failedGeneration")
                // Releasing the room is wrapped so that a failure here cannot skip the cleanup
                // that follows.
                runCatching { createdRoom.element?.let { service.releaseNativeRoom(it) } }
                // The pending slot is cleared only while it still holds this attempt's room, which
                // leaves a newer attempt's room alone.
                if (service.pendingRoom === createdRoom.element) service.pendingRoom = null
                // Once handover has begun and the service still holds the old room, that room is
                // retired, unless another attempt has superseded this one.
                if (!superseded.element && handoverStarted.element && service.room === previousRoom.element) {
                    service.retireRoomForHandover(service.room)
                }
                // Cancellation of this job itself propagates; a timeout is handled as a failed connect.
                if (e is CancellationException && !coroutineContext[Job]!!.isActive) throw e
                // If the transport changed or handover began, the next connection starts muted and
                // is marked as a transport recovery.
                if (!superseded.element && (transportChanged.element || handoverStarted.element)) {
                    service.transitionMuted = true
                    service.transportRecoveryPending = true
                }
                service.switching = false
                val activeRoom = service.room
                // The presence heartbeat restarts only when nothing was disturbed and the previous
                // room is still connected.
                if (!superseded.element && !transportChanged.element && !handoverStarted.element && activeRoom?.state == Room.State.CONNECTED) {
                    service.startPresenceHeartbeat()
                }
                // With no room but an active recovery job, the status reads RECONNECTING.
                // Otherwise it is the room's state name, or DISCONNECTED when there is no room.
                val status = if (activeRoom == null && service.connectionRecoveryJob?.isActive == true) {
                    "RECONNECTING"
                } else {
                    activeRoom?.state?.name ?: "DISCONNECTED"
                }
                // The error code tells whether the user is still on a connected channel or has
                // lost the connection.
                service.update(status, null, false, error = if (activeRoom?.state == Room.State.CONNECTED) "channel_switch_failed" else "channel_connect_failed")
                // Without a room and without an active recovery job, the service releases its wake
                // lock, removes the foreground notification and stops. With a room, notification
                // 1001 is updated instead.
                if (activeRoom == null) {
                    val recoveryJob = service.connectionRecoveryJob
                    if (recoveryJob == null || !recoveryJob.isActive) {
                        service.releaseConnectionWakeLock()
                        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
                        service.stopSelf()
                    }
                } else {
                    (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1001, service.notification("Tetap di channel sebelumnya"))
                }
            } finally {
                // The identity check keeps this job's cleanup from clearing a newer connect job
                // that replaced it.
                if (service.connectJob === coroutineContext[Job]) {
                    service.connectJob = null
                    service.syncAutoBroadcast()
                }
            }
            // The finally block above has already done the connect-job cleanup, so returning here
            // keeps it from running twice.
            return
        }
        if (service.connectJob === coroutineContext[Job]) {
            service.connectJob = null
            service.syncAutoBroadcast()
        }
    }

    companion object {
        @JvmStatic
        fun logHandoverStep(localStartedAt: Long, service: PttAudioService, phaseName: String, phase: String) {
            FileLog.write(SystemClock.elapsedRealtime() - localStartedAt, phase, service.connectionRequest ?: "")
            Log.i("SibarugaHandover", "request=${service.connectionRequest} channel=$phaseName step=$phase elapsedMs=${SystemClock.elapsedRealtime() - localStartedAt}")
        }
    }
}
